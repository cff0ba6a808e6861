/*
 * The common base of request parameters, giving the target each one asks about.
 */
package com.privovio.additionalinformation.model.remote

/**
 * A request parameter; [target] names what it asks for (for example the stock).
 */
interface Param {
    val target: String
}

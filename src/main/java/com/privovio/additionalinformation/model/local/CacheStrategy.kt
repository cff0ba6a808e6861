/*
 * Two cache lifetimes: none, or one day.
 */
package com.privovio.additionalinformation.model.local

/**
 * How long fetched history may be served from the local cache.
 */
sealed class CacheStrategy {
    object Non : CacheStrategy()

    object OneDay : CacheStrategy()
}

/*
 * The credentials a member-only request sends: guid, auth token and app id.
 */
package com.privovio.chipk.internal

/**
 * The signed-in member whose credentials every member-only request carries.
 */
interface User {
    val guid: String
    val authToken: String
    val appId: Int
}

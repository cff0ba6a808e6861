/*
 * Per-user lock state stored as JSON; missing keys fall back to an empty pattern and biometric
 * off.
 */
package com.privovio.hodor.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UserSettings(
    @Json(name = "pattern")
    val pattern: String = "",

    @Json(name = "biometric")
    val enableBiometric: Boolean = false
)

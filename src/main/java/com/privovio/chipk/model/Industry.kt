package com.privovio.chipk.model

import java.io.Serializable

/**
 * An industry (sector) of the market: its name and its id.
 */
data class Industry(val name: String, val id: String) : Serializable

// Stand-in for the maker's backend2 library: one user-behaviour event as the upload API takes it.
package com.privovio.backend2.userbehavior.service.api.common

data class Event(
    val descriptions: Map<String, Any>?,
    val name: String,
    val time: Long
)

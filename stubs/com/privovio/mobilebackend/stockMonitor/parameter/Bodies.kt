// Stand-in for the maker's mobilebackend library: the request bodies of the index wave monitor service.
package com.privovio.mobilebackend.stockMonitor.parameter

/** The member's monitor settings of these products (commKeys) in this app. */
data class GetMemberMonitorSettingBody(val commKeys: List<String>, val appId: Int)

/** Turns the member's wave alerts of one product on or off. */
data class SetActiveStatusBody(val commKey: String, val isActive: Boolean, val appId: Int)

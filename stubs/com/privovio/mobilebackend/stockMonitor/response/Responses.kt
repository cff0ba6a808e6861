// Stand-in for the maker's mobilebackend library: the responses of the index wave monitor service.
package com.privovio.mobilebackend.stockMonitor.response

/** One monitor setting; sn is the setting's serial number on the server (0: never set). */
data class Result(val commKey: String, val sn: Long, val isActive: Boolean)

data class GetMemberMonitorSettingResponse(val result: List<Result>?)

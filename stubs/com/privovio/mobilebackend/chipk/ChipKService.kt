// Stand-in for the maker's mobilebackend library: the chip service, answering from the stand-in server's records.
package com.privovio.mobilebackend.chipk

import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import standin.StandInServer

/** A member's subscription on the stand-in server; only a test's own record makes a member paid. */
data class MemberAuthRecord(val guid: String, val authType: Int, val authExpTime: String)

object ChipKService {
    const val MEMBER_AUTH_TABLE = "member_auth"

    /** A member with no record on the server is a free member. */
    @JvmStatic
    fun getMemberAuthStatus(guid: String, authToken: String): MemberAuthStatus {
        val record = StandInServer.table<MemberAuthRecord>(MEMBER_AUTH_TABLE)
            .lastOrNull { it.guid == guid && guid.isNotEmpty() && authToken.isNotEmpty() }
        return MemberAuthStatus(record?.authType ?: 0, record?.authExpTime.orEmpty())
    }
}

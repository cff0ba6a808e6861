// Stand-in for the maker's mobilebackend library: the members' custom stock groups, kept on the stand-in server.
package com.privovio.mobilebackend.chipk

import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import standin.StandInServer

/** StandInServer record (table [CustomGroupService.TABLE]): one group of a member, shown in [position] order. */
data class CustomGroupRecord(val guid: String, val groupId: String, val groupName: String, val position: Int, val stockIds: List<String>)

object CustomGroupService {
    const val TABLE = "custom_groups"

    /** The member's groups in their order; a request without a signed-in member's token is refused. */
    @JvmStatic
    fun getCustomGroups(guid: String, authToken: String): List<CustomGroupRecord> {
        if (StandInServer.table<Member>(LoginHelper.MEMBERS).toList().none { it.guid == guid && it.authToken == authToken }) {
            throw UnauthorizedException()
        }
        return StandInServer.table<CustomGroupRecord>(TABLE).toList().filter { it.guid == guid }.sortedBy { it.position }
    }
}

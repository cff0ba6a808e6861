// Stand-in for the maker's backend2 library: the profile service's members' profiles and bonus points, from the stand-in server.
package com.privovio.backend2.profile.service

import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import standin.StandInServer

/** A member's public profile (table [ProfileWeb.PROFILES]). */
data class MemberProfile(val guid: String, val nickname: String, val imageUrl: String)

/** A change of a member's bonus points (P coins; table [ProfileWeb.BONUS]): the balance is their sum. */
data class BonusChange(val guid: String, val points: Int)

class ProfileWeb {
    /** The asking member's profile; refused unless the token is a member's. */
    suspend fun getSelfProfile(token: String): Result<MemberProfile> = runCatching {
        val member = member(token)
        StandInServer.table<MemberProfile>(PROFILES).lastOrNull { it.guid == member.guid } ?: MemberProfile(member.guid, member.account, "")
    }

    /** The asking member's bonus point balance. */
    suspend fun getBonus(token: String): Result<Int> = runCatching {
        val member = member(token)
        StandInServer.table<BonusChange>(BONUS).filter { it.guid == member.guid }.sumOf { it.points }
    }

    private fun member(token: String): Member =
        checkNotNull(StandInServer.table<Member>(LoginHelper.MEMBERS).firstOrNull { it.authToken == token && token.isNotEmpty() }) { "401 Unauthorized" }

    companion object {
        const val PROFILES = "member_profiles"
        const val BONUS = "member_bonus_changes"
    }
}

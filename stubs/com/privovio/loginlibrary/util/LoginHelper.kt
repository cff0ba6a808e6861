// Stand-in for the maker's login library (sign-in service): signs members in against the stand-in server's members table.
package com.privovio.loginlibrary.util

import android.content.Context
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.loginlibrary.module.log.LoginEventListener
import org.koin.core.KoinComponent
import org.koin.core.get
import standin.StandInServer

/** StandInServer record (table [LoginHelper.MEMBERS]): a member's account, password and the identity a sign-in hands back. */
data class Member(val account: String, val password: String, val guid: String, val authToken: String)

object LoginHelper : KoinComponent {
    const val MEMBERS = "login_members"

    internal var eventListener: LoginEventListener? = null
        private set

    @JvmStatic
    fun registerEventListener(listener: LoginEventListener) {
        eventListener = listener
    }

    /** The member with this account and password, now signed in (backend2 Setting.accessToken is the member's token); null if none. */
    internal fun signIn(account: String, password: String): Member? =
        StandInServer.table<Member>(MEMBERS).toList()
            .firstOrNull { it.account == account && it.password == password }
            ?.also { get<Setting>(BACKEND2_SETTING).accessToken = it.authToken }

    /** Signs the member out: backend2 calls carry no access token any more. */
    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun logOut(context: Context) {
        get<Setting>(BACKEND2_SETTING).accessToken = ""
    }
}

// Stand-in for the maker's login library: the guest (visitor) bind page, which binds the guest to a member by signing that member in.
package com.privovio.loginlibrary.view.visitbind.base

import android.content.Context
import android.content.Intent
import com.privovio.loginlibrary.module.variable.VisitBindUseParam
import com.privovio.loginlibrary.module.variable.event.chinese.LoginChineseEvent
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity

/** The sign-in form and result of [LoginLibraryMainActivity]; logs the bind under its Chinese name. */
class VisitBindActivity : LoginLibraryMainActivity() {

    companion object {
        private const val EXTRA_PARAM = "visitBindUseParam"

        @JvmStatic
        fun createIntent(context: Context, param: VisitBindUseParam): Intent =
            Intent(context, VisitBindActivity::class.java).putExtra(EXTRA_PARAM, param)
    }

    override fun logSignIn(succeeded: Boolean) {
        val param = intent.getSerializableExtra(EXTRA_PARAM) as VisitBindUseParam
        LoginHelper.eventListener?.onLogChinese(
            LoginChineseEvent("訪客綁定", mapOf("appId" to param.appId.toString(), "結果" to if (succeeded) "成功" else "失敗"))
        )
    }
}

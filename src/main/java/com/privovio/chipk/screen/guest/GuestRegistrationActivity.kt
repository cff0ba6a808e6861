/*
 * Acts as a pass-through screen for the visit-bind flow: onCreate builds the bind screen's intent
 * from the injected User's appId and starts it for a result, and onActivityResult closes this
 * screen once that result comes back, first returning to the login page on success.
 */
package com.privovio.chipk.screen.guest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.extension.backToLoginPage
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.BaseActivity
import com.privovio.loginlibrary.module.variable.VisitBindUseParam
import com.privovio.loginlibrary.view.visitbind.base.VisitBindActivity
import org.koin.android.ext.android.get

/**
 * 訪客註冊 Activity
 */
class GuestRegistrationActivity : BaseActivity() {

    companion object {
        /**
         * Lets onActivityResult tell the bind screen's result apart from any other result
         * delivered to this activity.
         */
        private const val BIND_REQUEST_CODE = 3938

        @JvmStatic
        fun createIntent(context: Context): Intent {
            // Callers start this screen with the returned intent, which carries no extras.
            return Intent(context, GuestRegistrationActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved through Koin on every onCreate, even after recreation when no bind screen is
        // launched.
        val user = get<User>()
        val intent = VisitBindActivity.createIntent(
            this,
            VisitBindUseParam(user.appId)
        )
        // Launched only on the first onCreate; after recreation the previous bind screen is still
        // open and its result is still delivered here.
        if (savedInstanceState == null) {
            startActivityForResult(intent, BIND_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BIND_REQUEST_CODE) {
            // 綁定成功時回到登入頁，無論結果都關閉此頁
            if (resultCode == Activity.RESULT_OK) {
                backToLoginPage()
            }
            finish()
        }
    }
}

/*
 * Routes the app start. onCreate wires the sign-in and guest buttons and, on a fresh launch only,
 * either opens the intro for a result or goes straight to the main page. onActivityResult resumes
 * the flow after the intro or the login library returns. Every path to the main page goes through
 * openMainPage, which sets the stored token, logs the start, passes on the redirect intent and
 * finishes this screen.
 */
package com.privovio.chipk.screen.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.privovio.backend2.base.di.BACKEND2_SETTING
import com.privovio.backend2.base.model.setting.Setting
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.intro.IntroActivity
import com.privovio.chipk.screen.mainpage.BaseMainPageActivity
import com.privovio.loginlibrary.view.base.LoginLibraryMainActivity
import module.SharedPreferencesManager
import module.chipk.UserBehaviorEvent
import module.flavor.FlavorBehavior
import org.koin.android.ext.android.get

/**
 * The launcher. A first start shows the intro pages; a signed-in member or a guest goes on to the
 * main page (carrying the page a push or link asked for); anyone else chooses to sign in or look
 * around as a guest.
 */
class WelcomeActivity : BaseActivity(R.layout.activity_welcome) {

    companion object {
        private const val ARG_REDIRECT_INTENT = "redirectIntent"
        private const val INTRO_REQUEST_CODE = 2001
        private const val LOGIN_REQUEST_CODE = 2002

        fun createIntent(context: Context, redirectIntent: Intent?): Intent {
            return Intent(context, WelcomeActivity::class.java).apply {
                putExtra(ARG_REDIRECT_INTENT, redirectIntent)
            }
        }
    }

    private val preferences get() = SharedPreferencesManager.getInstance()

    /**
     * Either a non-empty stored token or the guest flag counts, so guests skip the chooser on
     * later launches too.
     */
    private val isSignedIn get() = preferences.authToken.isNullOrEmpty().not() || preferences.isLoginAsGuest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.welcome_login_button).setOnClickListener {
            val builder = FlavorBehavior.getLoginLibraryStyle(LoginLibraryMainActivity.IntentBuilder(this))
            startActivityForResult(builder.build(), LOGIN_REQUEST_CODE)
        }
        findViewById<View>(R.id.welcome_guest_button).setOnClickListener {
            // The guest flag is stored before leaving, so later launches count this user as signed
            // in.
            preferences.setIsLoginAsGuest(true)
            openMainPage()
        }
        // A recreated activity has already routed once, and routing again could start the intro a
        // second time.
        if (savedInstanceState != null) return
        when {
            // The intro takes priority: even a signed-in user sees it first, and onActivityResult
            // then goes on to the main page.
            !preferences.isIntroShown ->
                startActivityForResult(IntroActivity.createIntroIntent(this, isRealtime = false), INTRO_REQUEST_CODE)
            isSignedIn -> openMainPage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            INTRO_REQUEST_CODE -> {
                // Any result, including a back press out of the intro, marks the intro as shown,
                // so it is not offered again.
                preferences.setIntroShown(true)
                if (isSignedIn) openMainPage()
            }
            // A cancelled login or missing data leaves the user here to choose again. Missing
            // extras are stored as empty strings.
            LOGIN_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK && data != null) {
                preferences.setMemberLogin(
                    data.getStringExtra(LoginLibraryMainActivity.EXTRA_GUID).orEmpty(),
                    data.getStringExtra(LoginLibraryMainActivity.EXTRA_AUTH_TOKEN).orEmpty()
                )
                openMainPage()
            }
        }
    }

    private fun openMainPage() {
        // The backend calls carry the stored member's token from this start on.
        get<Setting>(BACKEND2_SETTING).accessToken = preferences.authTokenOrEmpty
        UserBehaviorEvent.Start.Login.logEvent()
        val redirectIntent = intent.getParcelableExtra<Intent>(ARG_REDIRECT_INTENT)
        startActivity(BaseMainPageActivity.createIntent(this, false, redirectIntent))
        finish()
    }
}

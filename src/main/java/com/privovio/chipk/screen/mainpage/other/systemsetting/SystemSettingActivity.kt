/*
 * Presents system settings as switches and links. Each switch reads its starting value from
 * SharedPreferencesManager and writes changes back, and each link opens another screen, often a
 * WebViewActivity given a URL, a boolean and a label. The pattern and biometric lock switches
 * mirror state held by Hodor. updateLockStatus re-reads that state at creation, after the
 * pattern-lock screens return through onActivityResult, and after each biometric toggle. Logout
 * goes through FlavorBehavior and the view model, whose observed state sends the user to the login
 * page once isLogout is true.
 */
package com.privovio.chipk.screen.mainpage.other.systemsetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivitySystemSettingBinding
import com.privovio.chipk.extension.backToLoginPage
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.communityrule.CommunityRuleActivity
import com.privovio.chipk.screen.notificationconsole.NotificationConsoleActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.hodor.Hodor
import module.SharedPreferencesManager
import module.chipk.CommonMethod
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.flavor.FlavorBehavior
import org.koin.androidx.viewmodel.ext.android.viewModel

class SystemSettingActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, SystemSettingActivity::class.java)
        /**
         * These request codes let onActivityResult recognise a return from the set or remove
         * pattern-lock screens, and both lead to the same refresh.
         */
        private const val SET_PATTERN_LOCK_REQUEST_CODE = 6332
        private const val REMOVE_PATTERN_LOCK_REQUEST_CODE = 6331
    }

    private lateinit var binding: ActivitySystemSettingBinding
    /**
     * Koin supplies this through the viewModel delegate, and its state drives the logout redirect.
     */
    private val viewModel: SystemSettingViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySystemSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backImageView.setOnClickListener { finish() }

        binding.screenAlwaysOnSwitch.apply {
            // isChecked is set before the listener is attached, so restoring the saved value does
            // not write it back.
            isChecked = SharedPreferencesManager.getInstance().isKeepScreenAwake
            setOnCheckedChangeListener { _, isChecked ->
                SharedPreferencesManager.getInstance().isKeepScreenAwake = isChecked
                // The preference is stored first, then CommonMethod applies the keep-awake choice
                // to this activity at once.
                CommonMethod.setIsScreenAlwaysOn(this@SystemSettingActivity, isChecked)
            }
        }
        binding.topActionBarSwitch.apply {
            isChecked = SharedPreferencesManager.getInstance().isActionBarPositionTop
            setOnCheckedChangeListener { _, isChecked ->
                FlurryModule.LogActionBarPosition(isChecked)
                SharedPreferencesManager.getInstance().isActionBarPositionTop = isChecked
                // RESULT_OK is set on any change, including one later undone, so the result only
                // says the position may have changed.
                setResult(Activity.RESULT_OK) // 回前頁通知需要更新ActionBar位置
            }
        }

        binding.notificationSettingsTextView.setOnClickListener {
            FirebaseEvent.PushNotification.EnterConsole.logEvent()
            startActivity(NotificationConsoleActivity.createIntent(this))
        }
        // This is the only WebViewActivity call here that passes true as the boolean argument.
        binding.activateProductKeyTextView.setOnClickListener {
            // 開啟金鑰啟用頁
            startActivity(
                WebViewActivity.createIntent(
                    this,
                    "https://www.vendor.example/app/serialactivestart.aspx"
                    , true
                    , "系統設定"
                )
            )
        }
        binding.communityRulesTextView.setOnClickListener {
            startActivity(CommunityRuleActivity.createIntent(this))
        }
        binding.termsOfServiceTextView.setOnClickListener {
            startActivity(
                WebViewActivity.createIntent(
                    this
                    , "https://www.vendor.example/member/tos.aspx"
                    , false
                    , "更多"
                )
            )
        }
        binding.privacyPolicyTextView.setOnClickListener {
            startActivity(
                WebViewActivity.createIntent(
                    this
                    , "https://www.vendor.example/member/privacy.aspx"
                    , false
                    , "更多"
                )
            )
        }
        binding.copyrightPolicyTextView.setOnClickListener {
            startActivity(
                WebViewActivity.createIntent(
                    this
                    , "https://www.vendor.example/member/cr.aspx"
                    , false
                    , "更多"
                )
            )
        }
        binding.disclaimerTextView.setOnClickListener {
            startActivity(DisclaimerActivity.createIntent(this))
            // The slide animation is applied right after startActivity so the disclaimer enters
            // from the right.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        binding.logoutTextView.setOnClickListener {
            // FlavorBehavior.logout runs before the view model logout, and navigation away waits
            // for the observed state to report isLogout.
            FlavorBehavior.logout()
            viewModel.logout()
        }

        // 密碼鎖
        updateLockStatus()

        // observe ties the observer to this activity's lifecycle, so a logout state is delivered
        // only while the activity is started.
        viewModel.state.observe(this) {
            if (it.isLogout) {
                // 導入登入頁
                backToLoginPage()
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both lock request codes refresh the switches whatever the resultCode is, so a cancelled
        // set or remove screen flips the switch back to Hodor's actual state.
        when (requestCode) {
            SET_PATTERN_LOCK_REQUEST_CODE,
            REMOVE_PATTERN_LOCK_REQUEST_CODE -> {
                updateLockStatus()
            }
            else -> {
                // Pass
            }
        }
    }

    /**
     * Rebuilds both lock switches from Hodor's stored state for the current member and rewires
     * their listeners, so binding must already be set in onCreate.
     */
    private fun updateLockStatus() {
        // reset listener, 假設listener一直存在，呼叫Hodor API也會觸發此Listener
        binding.patternLockSwitch.setOnCheckedChangeListener(null)
        binding.bioLockSwitch.setOnCheckedChangeListener(null)

        // Both listeners below capture this id and keep using it until the next refresh.
        val memberId = SharedPreferencesManager.getInstance().memberGuidOrEmpty
        val isEnableLock = Hodor.isEnablePatternLock(this, memberId)
        binding.patternLockSwitch.apply {
            isChecked = isEnableLock
        }

        binding.bioLockSwitch.apply {
            // The biometric lock can only be toggled when the device supports it and a pattern
            // lock is on. For example, with no pattern lock the switch is disabled even on a
            // capable device.
            isEnabled = Hodor.isDeviceSupportBiometric(this@SystemSettingActivity) && isEnableLock
        }
        binding.bioLockSwitch.apply {
            // The checked state still follows Hodor even while the switch is disabled.
            isChecked = Hodor.isEnableBiometric(this@SystemSettingActivity, memberId)
        }

        // assign new listener
        binding.patternLockSwitch.setOnCheckedChangeListener { _, isChecked ->
            FirebaseEvent.BrokerLock.BrokerLockClicked().logEvent()
            when {
                isChecked -> {
                    // Turning the switch on does not itself enable the lock: Hodor supplies an
                    // intent for its pattern screen, and onActivityResult re-syncs the switch
                    // afterwards.
                    val intent = Hodor.setPatternLock(this, memberId)
                    startActivityForResult(intent, SET_PATTERN_LOCK_REQUEST_CODE)
                }

                else -> {
                    val intent = Hodor.removePatternLock(this, memberId)
                    startActivityForResult(intent, REMOVE_PATTERN_LOCK_REQUEST_CODE)
                }
            }
        }

        binding.bioLockSwitch.setOnCheckedChangeListener { _, isChecked ->
            FirebaseEvent.BrokerLock.BrokerBiometricsLockClicked().logEvent()
            when {
                isChecked -> {
                    // Biometric changes are applied directly, with no result screen.
                    Hodor.enableBiometric(this, memberId)
                }
                else -> {
                    Hodor.disableBiometric(this, memberId)
                }
            }
            // Refreshing re-reads Hodor so the switch reverts if the change did not take. The
            // recursion stays bounded because the listeners are cleared before the switches are
            // set again.
            updateLockStatus()
        }
    }
}

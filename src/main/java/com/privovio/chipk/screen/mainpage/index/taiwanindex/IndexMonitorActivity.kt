/*
 * Shows on/off monitor switches for three index symbols and keeps them in step with the server
 * through WaveMonitor. Every resume reloads the settings behind a progress dialog. Each switch is
 * then set from the response with its listener detached, so the programmatic change sends nothing
 * back. The re-attached listener sends later user toggles to setActiveStatus. Load requests are
 * held in a CompositeDisposable that each reload clears and onDestroy disposes. Activation
 * requests are not held there. The notification-setting prompt stub is wired once on create and
 * its visibility refreshed on each resume.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewStub
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.utils.initLayoutEnableSettingNotificationViewStub
import com.privovio.chipk.utils.refreshLayoutEnabledSettingNotificationVisibility
import com.privovio.mobilebackend.stockMonitor.WaveMonitor
import com.privovio.mobilebackend.stockMonitor.parameter.GetMemberMonitorSettingBody
import com.privovio.mobilebackend.stockMonitor.parameter.SetActiveStatusBody
import com.privovio.mobilebackend.stockMonitor.response.GetMemberMonitorSettingResponse
import com.privovio.mobilebackend.stockMonitor.response.Result
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.chipk.ProgressDialogFragment
import module.flavor.FlavorBehavior
import org.koin.android.ext.android.inject

class IndexMonitorActivity : BaseActivity(R.layout.activity_index_monitor) {

    companion object {
        private val TAG by lazy { IndexMonitorActivity::class.java.simpleName }

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, IndexMonitorActivity::class.java)
        }
    }

    /**
     * Resolved through Koin on first access, so the first reload in onResume is where the
     * injection actually happens.
     */
    private val waveMonitor: WaveMonitor by inject()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back_imageView).setOnClickListener { finish() }

        initLayoutEnableSettingNotificationViewStub(
            enableSettingNotificationViewStub = findViewById(R.id.enable_setting_notification_viewStub),
            showFirebaseEvent = FirebaseEvent.AppNotificationSetting.Show.IndexMonitor(),
            clickFirebaseEvent = FirebaseEvent.AppNotificationSetting.Click.IndexMonitor()
        )
    }

    override fun onResume() {
        super.onResume()
        reloadMonitorSettings()
        // A ViewStub removes itself from the hierarchy once inflated, so this lookup returns null
        // afterwards and the inflated layout is passed instead.
        refreshLayoutEnabledSettingNotificationVisibility(
            findViewById<ViewStub>(R.id.enable_setting_notification_viewStub) ?: findViewById<ConstraintLayout>(R.id.enable_app_setting_notification_constraintLayout)
        )
    }

    override fun onDestroy() {
        // Disposing cancels a load still in flight, and that chain's doOnDispose dismisses its
        // progress dialog.
        disposables.dispose()
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    private fun setActiveStatus(stockId: String, stockName: String, activate: Boolean) {
        val body = SetActiveStatusBody(
            stockId,
            activate,
            FlavorBehavior.getAppId()
        )
        // The subscription is not added to disposables, so it outlives reloads and the activity.
        // Success only logs the analytics event. An error is only logged, and the switch keeps the
        // position the user gave it.
        waveMonitor.setActiveStatus(body, SharedPreferencesManager.getInstance().getAuthTokenOrEmpty())
            .subscribe({
                FlurryModule.logSetMonitorActiveStatus(stockName, activate)
            }, {
                Log.e(TAG, "setActiveStatus error: ", it)
            })
    }

    private fun reloadMonitorSettings() {
        // Clearing cancels a load left over from an earlier resume, so only the newest response
        // updates the switches; the cancelled chain dismisses its own dialog.
        disposables.clear()

        // The listener is removed before isChecked is set because setting it would otherwise fire
        // the listener and send a setActiveStatus request for a value that just came from the
        // server.
        val twa00Callback: (Boolean) -> Unit = {
            findViewById<SwitchCompat>(R.id.twa00_monitor_switch).setOnCheckedChangeListener(null)
            findViewById<SwitchCompat>(R.id.twa00_monitor_switch).isChecked = it
            findViewById<SwitchCompat>(R.id.twa00_monitor_switch).setOnCheckedChangeListener { _, activate ->
                setActiveStatus(
                    stockId = "TWA00",
                    stockName = "加權指數",
                    activate
                )
            }
        }

        val txf1Callback: (Boolean) -> Unit = {
            findViewById<SwitchCompat>(R.id.txf1_monitor_switch).setOnCheckedChangeListener(null)
            findViewById<SwitchCompat>(R.id.txf1_monitor_switch).isChecked = it
            findViewById<SwitchCompat>(R.id.txf1_monitor_switch).setOnCheckedChangeListener { _, activate ->
                setActiveStatus(
                    stockId = "TXF1",
                    stockName = "台指期",
                    activate
                )
            }
        }

        val txf1pmCallback: (Boolean) -> Unit = {
            findViewById<SwitchCompat>(R.id.txf1pm_monitor_switch).setOnCheckedChangeListener(null)
            findViewById<SwitchCompat>(R.id.txf1pm_monitor_switch).isChecked = it
            findViewById<SwitchCompat>(R.id.txf1pm_monitor_switch).setOnCheckedChangeListener { _, activate ->
                setActiveStatus(
                    stockId = "TXF1PM",
                    stockName = "電子盤",
                    activate
                )
            }
        }

        val dialog = ProgressDialogFragment.newInstance("載入設定")
        // The keys serve both as the ids sent in the request and as the commKey values matched in
        // the response, so adding a symbol needs one entry here plus its callback.
        val stockIdCallbackMapping = mapOf(
            "TWA00" to twa00Callback,
            "TXF1" to txf1Callback,
            "TXF1PM" to txf1pmCallback
        )

        val body = GetMemberMonitorSettingBody(
            stockIdCallbackMapping.keys.toList(),
            FlavorBehavior.getAppId()
        )
        waveMonitor.getMemberMonitorSetting(body, SharedPreferencesManager.getInstance().getAuthTokenOrEmpty())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { dialog.dismiss() }
            .subscribe(object : SingleObserver<GetMemberMonitorSettingResponse> {
                // The dialog is shown on subscribe and dismissed on success, on error and when
                // the request is disposed.
                override fun onSubscribe(d: Disposable) {
                    dialog.show(supportFragmentManager, ProgressDialogFragment.TAG)
                    // Registering here lets the next reload or onDestroy cancel this request.
                    disposables.add(d)
                }

                override fun onSuccess(response: GetMemberMonitorSettingResponse) {
                    // For each id, the first setting whose commKey equals it is passed to
                    // getSettingResult. An id absent from the result, or a null result list,
                    // switches that monitor off.
                    stockIdCallbackMapping.forEach {
                        it.value(
                            getSettingResult(
                                response.result?.find { setting -> setting.commKey == it.key }
                            )
                        )
                    }
                    dialog.dismiss()
                }

                // Every switch is set off and its listener attached, so the user can still toggle
                // after a failed load.
                override fun onError(e: Throwable) {
                    stockIdCallbackMapping.forEach {
                        it.value(false)
                    }
                    dialog.dismiss()
                    Log.e(TAG, "load Monitor Setting error: ", e)
                }
            })
    }

    /**
     * Only a non-null result with positive sn reports its isActive. For example, null gives false,
     * sn 0 with isActive true gives false, and sn 5 with isActive true gives true.
     */
    private fun getSettingResult(result: Result?): Boolean {
        return if (result == null) false
        else {
            if (result.sn > 0) {
                result.isActive
            } else false
        }
    }
}

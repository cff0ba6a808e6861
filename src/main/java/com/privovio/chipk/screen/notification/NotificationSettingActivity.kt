/*
 * Keeps one switch in sync with the server setting for ForumNotification pushes. Each onResume
 * fetches the stored value under a progress dialog and applies it to the switch. The shared
 * checkedChangeListener is detached during the fetch, so setting isChecked from code does not send
 * an update, and it is reattached when the fetch succeeds or fails. A user toggle sends the new
 * value through setIsNeedPushByPushType. Every subscription goes into one CompositeDisposable,
 * which is disposed in onDestroy. A view stub for enabling system notifications is set up in
 * onCreate, and its visibility is refreshed on every resume.
 */
package com.privovio.chipk.screen.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.ViewStub
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.utils.initLayoutEnableSettingNotificationViewStub
import com.privovio.chipk.utils.refreshLayoutEnabledSettingNotificationVisibility
import com.privovio.mobilebackend.notification.NotificationApi
import com.privovio.mobilebackend.notification.model.ParamSetIsNeedPushByPushType
import com.privovio.mobilebackend.notification.model.PushType
import com.privovio.mobilebackend.notification.model.RequestGetIsNeedPushListByPushType
import com.privovio.mobilebackend.notification.model.ResponseGetIsNeedPushListByPushType
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import module.SharedPreferencesManager
import module.chipk.FirebaseEvent
import module.chipk.ProgressDialogFragment
import module.flavor.FlavorBehavior
import org.koin.android.ext.android.inject

class NotificationSettingActivity : BaseActivity(R.layout.activity_notification_setting) {

    companion object {
        private val TAG by lazy { NotificationSettingActivity::class.java.simpleName }

        @JvmStatic
        fun createIntent(context: Context) = Intent(context, NotificationSettingActivity::class.java)
    }

    /**
     * Resolved lazily through Koin on first use, which happens in onResume or when the switch is
     * toggled.
     */
    private val notificationApi: NotificationApi by inject()

    /**
     * Holds both the fetch and the update subscriptions, so a single dispose in onDestroy cancels
     * whatever is still running. Anything added after disposal is disposed immediately.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.back_imageView).setOnClickListener {
            finish()
        }
        // onResume runs right after this and detaches the listener for its fetch. This assignment
        // matters only if that fetch has not yet subscribed.
        findViewById<Switch>(R.id.follow_post_switch).setOnCheckedChangeListener(checkedChangeListener)

        findViewById<ViewStub>(R.id.enable_setting_notification_viewStub).also {
            initLayoutEnableSettingNotificationViewStub(
                    it,
                    FirebaseEvent.AppNotificationSetting.Show.NotificationSetting(),
                    FirebaseEvent.AppNotificationSetting.Click.NotificationSetting()
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate re-reads the server value each time the screen
        // returns to the foreground.
        fetchFollowStateSetting()
        // Once inflated, the stub is replaced by the constraint layout
        refreshLayoutEnabledSettingNotificationVisibility(
                findViewById<ViewStub>(R.id.enable_setting_notification_viewStub)
                        ?: findViewById<ConstraintLayout>(R.id.enable_app_setting_notification_constraintLayout)
        )
    }

    private fun fetchFollowStateSetting() {
        // A new dialog is made for each fetch. It is shown in onSubscribe and dismissed in
        // whichever terminal callback runs.
        val progressDialogFragment = ProgressDialogFragment.newInstance("載入設定")
        // The request asks only for ForumNotification, using the stored member guid and auth token
        // (or their empty fallbacks) and the flavor's app id. Results are moved to the main thread
        // because the callbacks touch views and the fragment manager.
        notificationApi
                .getIsNeedPushListByPushType(
                        RequestGetIsNeedPushListByPushType(
                                listOf(PushType.ForumNotification),
                                SharedPreferencesManager.getInstance().memberGuidOrEmpty,
                                FlavorBehavior.getAppId(),
                                0
                        ),
                        SharedPreferencesManager.getInstance().authTokenOrEmpty
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ResponseGetIsNeedPushListByPushType> {
                    // The listener is removed before any result can arrive, so the isChecked
                    // assignment in onSuccess cannot call followPostStateChanged.
                    override fun onSubscribe(d: Disposable) {
                        disposables.add(d)
                        // Detach the listener so restoring the state does not trigger an update
                        findViewById<Switch>(R.id.follow_post_switch).setOnCheckedChangeListener(null)
                        progressDialogFragment.show(supportFragmentManager, ProgressDialogFragment.TAG)
                    }

                    override fun onSuccess(response: ResponseGetIsNeedPushListByPushType) {
                        // If no result entry has type ForumNotification, the switch keeps its
                        // current state. If several match, the first one wins.
                        response.result.firstOrNull { PushType.ForumNotification == it.pushTargetType }?.also {
                            findViewById<Switch>(R.id.follow_post_switch).isChecked = it.isNeedPush
                        }
                        // The listener is reattached only after isChecked has been set. Doing this
                        // in the opposite order would send the fetched value straight back to the
                        // server.
                        findViewById<Switch>(R.id.follow_post_switch).setOnCheckedChangeListener(checkedChangeListener)
                        progressDialogFragment.dismiss()
                    }

                    // On failure the switch keeps whatever it already showed. The listener is
                    // still restored so that user toggles keep sending updates.
                    override fun onError(e: Throwable) {
                        Log.e(TAG, "onError: ", e)
                        findViewById<Switch>(R.id.follow_post_switch).setOnCheckedChangeListener(checkedChangeListener)
                        progressDialogFragment.dismiss()
                    }
                })

    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /**
     * The update is fire-and-forget: its callbacks only log and do not touch the UI. A failed
     * update is not reverted on the switch, so the screen can differ from the server until the
     * next resume fetch.
     */
    private fun followPostStateChanged(isChecked: Boolean) {
        notificationApi
                .setIsNeedPushByPushType(
                        ParamSetIsNeedPushByPushType(
                                PushType.ForumNotification,
                                isChecked,
                                SharedPreferencesManager.getInstance().memberGuidOrEmpty,
                                FlavorBehavior.getAppId(),
                                0
                        ),
                        SharedPreferencesManager.getInstance().authTokenOrEmpty
                )
                .subscribe(
                        {
                            Log.d(TAG, "followPostStateChanged: $isChecked")
                        },
                        {
                            Log.e(TAG, "followPostStateChanged: ", it)
                        }
                )
                .addTo(disposables)

    }

    /**
     * Property initializers run when the activity is constructed, before onCreate. So this
     * listener is already set when onCreate and the fetch callbacks use it, even though it is
     * declared further down.
     */
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        followPostStateChanged(isChecked)
    }


}

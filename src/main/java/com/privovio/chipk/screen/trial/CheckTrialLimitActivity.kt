/*
 * Runs a trial-usage check for one trial type and the current user's guid, then opens the caller's
 * target intent, shows an interstitial ad, or closes. Callers build it with createIntent, and
 * onCreate reads both extras back, finishing at once if either is absent. Results are handled on
 * the main thread and reported to the listener as success or error. The subscription lives in
 * disposables until onDestroy.
 */
package com.privovio.chipk.screen.trial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.chipk.BuildConfig
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.getKoin

internal class CheckTrialLimitActivity : BaseActivity() {

    /**
     * Holds the trial-check subscription so it can be cancelled if the screen is destroyed before
     * a result arrives.
     */
    private val disposables = CompositeDisposable()

    companion object {
        private val TAG by lazy { getTag<CheckTrialLimitActivity>() }
        private const val ARG_TRIAL_TYPE = "argTrialType"

        private const val ARG_SUCCESS_INTENT = "argSuccessIntent"

        @JvmStatic
        fun createIntent(context: Context, trialType: TrialType, successIntent: Intent): Intent {
            val intent = Intent(context, CheckTrialLimitActivity::class.java)
            // onCreate reads this back with getSerializableExtra.
            intent.putExtra(ARG_TRIAL_TYPE, trialType)
            // The target intent travels as a Parcelable extra and is started only after the check
            // passes.
            intent.putExtra(ARG_SUCCESS_INTENT, successIntent)
            return intent
        }
    }

    /**
     * 在 activity onCreate 做試用服務呼叫，(這邊不在設計 api call 失敗的 recovery 流程(error toast，progres loading)，只在 log error message)
     * 失敗直接 finish，
     * 成功的話帶回來 [ARG_SUCCESS_INTENT] 作為 startActivity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The as? casts give null for a missing or wrong-typed extra, which leads to the finish()
        // in the else branch.
        val trialType = intent.getSerializableExtra(ARG_TRIAL_TYPE) as? TrialType
        val successIntent = intent.getParcelableExtra<Parcelable>(ARG_SUCCESS_INTENT) as? Intent

        val user = getKoin().get<User>()
        if (trialType != null && successIntent != null) {
            // Results move to the main thread because the handlers start activities and call
            // finish().
            trialType.useTrial(user.guid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it) {
                        is TrialResult.Success -> {
                            // Debug builds open the target on every success, skipping the
                            // free-trial check and the ad.
                            if (BuildConfig.DEBUG) {
                                Log.d(TAG, "試用成功檢查")
                                startActivity(successIntent)
                                listener?.onSuccess(trialType, successIntent)
                            } else {
                                //如果是付費會員，直接顯示目標 Activity
                                if (it.isFreeTrial.not()) {
                                    startActivity(successIntent)
                                    listener?.onSuccess(trialType, successIntent)
                                } else {
                                    //pass 試用檢查，顯示廣告
                                    startActivity(PopAdInterstitialActivity.createIntent(this))
                                    listener?.onSuccess(trialType, successIntent)
                                }
                            }
                            // Both success paths close this screen once the next one is launched.
                            finish()
                        }
                        is TrialResult.Error -> {
                            // Debug builds treat an error result like a success.
                            if (BuildConfig.DEBUG) {
                                startActivity(successIntent)
                                listener?.onSuccess(trialType, successIntent)
                                finish()
                            } else {
                                // In release builds an error result only notifies the listener and
                                // does not finish, so this screen stays open.
                                listener?.onError(trialType, successIntent)
                            }
                        }
                    }
                }, { e ->
                    if (e is UnauthorizedException) {
                        showNoAuthAlert()
                    } else {
                        Log.e(TAG, "CheckTrialLimitError:", e)
                        finish()
                    }
                }).addTo(disposables)
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Disposing before super stops a late result from starting activities after destruction.
        disposables.dispose()
        super.onDestroy()
    }
}

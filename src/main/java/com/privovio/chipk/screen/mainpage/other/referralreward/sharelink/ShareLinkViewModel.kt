/*
 * Fills one ShareLinkViewState through three independent Rx jobs started at construction: the
 * referral count from the repository, a fixed share link, and the image URL and share message from
 * remote config. Each job works off the main thread and writes back on the main thread. Each write
 * copies the latest state, so results can arrive in any order without overwriting each other's
 * fields. The configured message replaces the default only while the current NST time is inside
 * the configured start and end times. All subscriptions are disposed when the view model is
 * cleared.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward.sharelink

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.extension.getNstCalendar
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getLong
import com.privovio.chipk.fcm.getRemoteConfig
import com.privovio.chipk.fcm.getString
import com.privovio.mobilebackend.JsonParser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat
import module.repository.referraltimes.ReferralTimesRepository
import variable.Const

/**
 * 分享轉貼的ViewModel
 * @property referralTimesRepository 官方邀請次數或頁面顯示次數Repository
 * @property jsonParser 將string轉物件
 */
class ShareLinkViewModel(
    private val referralTimesRepository: ReferralTimesRepository,
    private val jsonParser: JsonParser,
) : ViewModel() {

    /**
     * Backing property
     */
    private val _state: MutableLiveData<ShareLinkViewState> = MutableLiveData(ShareLinkViewState())

    /**
     * Returns the current state, which is never null.
     */
    private inline fun getCurrentState() = _state.value!!

    /**
     * The state that will export outside for observing changes.
     */
    val state: LiveData<ShareLinkViewState> = _state

    /**
     * Holds every subscription started in init so that onCleared can dispose of them together.
     */
    private val disposables = CompositeDisposable()

    init {
        setSharedTimes()
        genSharedLink()
        getMainImageUrl()
    }

    /**
     * 取得官方邀請次數或頁面顯示次數
     */
    private fun setSharedTimes() {
        // The event id is read as a Long and narrowed with toInt, so a value outside Int range
        // wraps.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        referralTimesRepository.getData(
            eventId = remoteConfig.getLong(RemoteConfigKey.ReferralRewardEventId)
                .toInt()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    _state.value = when (it) {
                        else -> {
                            // Any error sets the count to null, which is also its initial value.
                            getCurrentState().copy(sharedTimes = null)
                        }
                    }
                },
                onSuccess = { returnData ->
                    _state.value = getCurrentState().copy(sharedTimes = returnData)
                }
            )
            .addTo(disposables)
    }

    /**
     * 產生連結
     */
    private fun genSharedLink() {
        // fromCallable delays building the Uri until subscription, so it happens on the io
        // scheduler, and the Uri is then turned back into its string form.
        Single.fromCallable {
            Uri.parse("https://app-links.example/chipk")
        }
            .map { link ->
                link.toString()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    _state.value = getCurrentState().copy(sharedLink = it)
                }
            )
            .addTo(disposables)
    }

    /**
     * 取得分享的主圖與訊息
     */
    private fun getMainImageUrl() {
        // The config values below are read on the main thread, after getRemoteConfig succeeds on
        // io.
        getRemoteConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { remoteConfig ->
                    val imageUrl: String = remoteConfig.getString(RemoteConfigKey.LinkSharingImageUrl)
                    val shareActivityParamString: String =
                        remoteConfig.getString(RemoteConfigKey.ShareActivityFor2021NewYear)
                    val shareActivityParam: ShareActivityParam =
                        jsonParser.fromJson(shareActivityParamString, ShareActivityParam::class.java)
                    val startTime: Long = shareActivityParam.startTime.formatTime()
                    val endTime: Long = shareActivityParam.endTime.formatTime()
                    val now: Long = getNstCalendar().timeInMillis

                    val shareMessage = when {
                        // Both bounds are inclusive: with start 1000, end 2000 and now 2000, the
                        // configured message is chosen. An unparsable time becomes 0, so a bad end
                        // time means this branch is never taken, while a bad start time leaves
                        // only the end bound.
                        startTime <= now && endTime >= now -> shareActivityParam.shareMessage
                        else -> getCurrentState().shareMessage
                    }

                    _state.value = getCurrentState().copy(
                        shareMessage = shareMessage,
                        imageUrl = imageUrl
                    )
                }
            )
            .addTo(disposables)
    }

    /**
     * 對字串做時間格式化
     * @return 毫秒時間，無法解析時為0
     */
    private fun String.formatTime(): Long {
        return try {
            // No time zone is set, so the text is read in the device's default zone, while now is
            // epoch milliseconds.
            val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Const.DEFAULT_LOCALE)
            timeFormat.parse(this)?.time ?: 0L
        }
        catch (e: ParseException) {
            0L
        }
    }

    /**
     * 取得分享連結
     */
    fun getSharedLink(): String = getCurrentState().sharedLink

    override fun onCleared() {
        // Disposes every pending subscription, so no callback writes to _state after clearing.
        disposables.clear()
        super.onCleared()
    }
}

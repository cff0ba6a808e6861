/*
 * Loads the referral rule information once, when the ViewModel is created. The remote config is
 * fetched on the io scheduler, its ReferralRewardInformation string is parsed with Gson, and the
 * result is posted to information on the main thread.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getRemoteConfig
import com.privovio.chipk.fcm.getString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/** The referral campaign's rules (remote config: a JSON object with the rule text and the page that details them). */
class ReferralRewardViewModel(private val gson: Gson) : ViewModel() {

    /**
     * Both fields default to empty strings, which the activity treats as having no link to open.
     */
    data class Information(val text: String = "", val url: String = "")

    private val disposables = CompositeDisposable()

    private val _information = MutableLiveData<Information>()
    val information: LiveData<Information> = _information

    init {
        getRemoteConfig()
            .map { runCatching { gson.fromJson(it.getString(RemoteConfigKey.ReferralRewardInformation), Information::class.java) }.getOrNull() ?: Information() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = { _information.value = it }, onError = { _information.value = Information() })
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

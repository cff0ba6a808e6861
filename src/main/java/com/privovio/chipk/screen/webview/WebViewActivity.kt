/*
 * Opens a link in a Custom Tab and then closes itself, with no screen of its own. onCreate reads
 * the link and login flag from the intent extras. With no link it finishes at once. Without login
 * it opens the tab directly. With login it first asks GetAccessLinkUseCase for a link that carries
 * login data and opens that link instead. The pending request is held in disposables so onDestroy
 * can cancel it.
 */
package com.privovio.chipk.screen.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import com.privovio.browser.CustomTabActivityHelper
import com.privovio.browser.DefaultLinkFallback
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import module.chipk.FlurryModule
import module.usecase.accesslink.GetAccessLinkUseCase

import org.koin.android.ext.android.inject

/**
 * 要開啟的頁面
 */
class WebViewActivity : BaseActivity() {

    companion object {
        private const val ARG_URL = "argUrl"
        private const val ARG_NEED_LOGIN = "argNeedLogin"
        private val TAG = WebViewActivity::class.java.simpleName

        /**
         * 取得Intent，如果需要登入，則會先換取登入連結再開啟
         * @param url 要開啟的連結
         * @param needLogin 是否需要登入
         * @param from 來自哪個畫面
         */
        @JvmStatic
        fun createIntent(context: Context, url: String, needLogin: Boolean, from: String?): Intent {
            // The link, the login flag and the source screen travel as extras; the source uses a
            // literal key rather than a constant.
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(ARG_URL, url)
                putExtra(ARG_NEED_LOGIN, needLogin)
                putExtra("argFrom", from)
            }
        }
    }

    private val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * Access Link UseCase
     */
    private val getAccessLinkUseCase by inject<GetAccessLinkUseCase>()

    private val url: String? by lazy {
        intent.getStringExtra(ARG_URL)
    }

    private val needLogin: Boolean by lazy {
        intent.getBooleanExtra(ARG_NEED_LOGIN, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied into a local so the null-or-empty check smart-casts it to a non-null String for
        // the calls below.
        val url = url

        if (url.isNullOrEmpty()) {
            finish()
        } else {
            // When login is needed the activity stays open until the access link request returns,
            // and both the success and error paths end in finish.
            if (needLogin) {
                getAccessTokenAndLoadUrl(url = url)
            } else {
                startCustomTabActivity(url = url)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a still-pending access link request so its callbacks never run against a
        // destroyed activity.
        disposables.dispose()
    }

    /**
     * 訪問Access Link換取帶登入資訊的連結後開啟頁面
     * @param url 欲開啟的網站連結
     */
    private fun getAccessTokenAndLoadUrl(url: String) {
        if (!url.isNullOrEmpty()) {
            // The request runs on the IO scheduler and its result comes back on the main thread,
            // where the toast and the Custom Tab launch must run; on success the returned link,
            // not the original one, is opened.
            getAccessLinkUseCase(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = {
                        startCustomTabActivity(url = it)
                    },
                    onError = {
                        Toast.makeText(this, "無法開啟網頁", Toast.LENGTH_SHORT).show()
                        Log.e(TAG, "Redirect Error", it)
                        finish()
                    }
                ).addTo(disposables)
        }
    }

    /**
     * 以Custom Tab開啟網頁
     * @param url 欲開啟的網站連結
     */
    private fun startCustomTabActivity(url: String) {
        // Only ActivityNotFoundException is caught here; it produces a toast and a Flurry event
        // carrying the link that failed to open.
        try {
            val intent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .setToolbarColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_333333
                    )
                )
                .build()
            CustomTabActivityHelper.openCustomTab(
                this,
                intent,
                Uri.parse(url),
                DefaultLinkFallback()
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "無法開啟網頁", Toast.LENGTH_SHORT).show()
            FlurryModule.logCustomTabFailed(url)
        }
        // Runs after a successful launch and after a caught failure, so the activity leaves the
        // back stack once the tab is handed off.
        finish()
    }
}

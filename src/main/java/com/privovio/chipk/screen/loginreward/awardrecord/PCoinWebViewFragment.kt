/*
 * Shows a P coin page in a WebView. After the view is bound, the WebView is configured.
 * GetAccessLinkUseCase is then asked for a link for the fixed PCoinUri on an IO thread, and the
 * returned address is loaded on the main thread. The subscription is kept in a CompositeDisposable
 * that is disposed in onDestroy, while the binding is cleared earlier, in onDestroyView.
 */
package com.privovio.chipk.screen.loginreward.awardrecord

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentPCoinPageBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.accesslink.GetAccessLinkUseCase
import org.koin.android.ext.android.inject

class PCoinWebViewFragment : Fragment(R.layout.fragment_p_coin_page) {

    private var _binding: FragmentPCoinPageBinding? = null
    private val binding: FragmentPCoinPageBinding
        get() = _binding!!

    private val getAccessLinkUseCase: GetAccessLinkUseCase by inject()

    /**
     * Created on first use, normally by the addTo call in onViewCreated.
     */
    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentPCoinPageBinding.bind(view)

        // Settings are applied before the asynchronous request starts, so the page loads with
        // JavaScript and DOM storage already enabled.
        initWebView()

        getAccessLinkUseCase.invoke(PCoinUri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                binding.pCoinWebView.loadUrl(it)
            })
            .addTo(disposable)
    }

    private fun initWebView() {
        binding.pCoinWebView.apply {
            settings.apply {
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = true
                domStorageEnabled = true
            }

            // Assigning a WebViewClient keeps navigation inside this WebView instead of passing
            // links to another app.
            webViewClient = WebViewClient()
            webChromeClient = WebChromeClient()
            requestFocus()
        }
    }

    companion object {
        private const val PCoinUri = "https://www.bonus-site.example/member/bonus/"

        fun newInstance() = PCoinWebViewFragment()
    }
}

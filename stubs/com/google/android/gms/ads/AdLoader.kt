// Stand-in for Google Mobile Ads 20.x (not served): loads native ads; this stand-in has no ads to serve, so every load ends unfilled.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val listener: AdListener?) {

    /**
     * Fails synchronously, before returning, unlike the SDK; the request and count are ignored.
     */
    fun loadAds(request: AdRequest, maxNumberOfAds: Int) {
        listener?.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null

        fun forNativeAd(onNativeAdLoaded: (NativeAd) -> Unit) = this

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        fun build() = AdLoader(listener)
    }
}

// Stand-in for Google Mobile Ads 20.x (not served): a loaded native ad.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

abstract class NativeAd {
    abstract val headline: String
    abstract val advertiser: String?
    abstract val body: String?
    abstract val callToAction: String?
    abstract val icon: Image?
    abstract val images: List<Image>

    abstract fun destroy()

    abstract class Image {
        abstract val drawable: Drawable?
    }
}

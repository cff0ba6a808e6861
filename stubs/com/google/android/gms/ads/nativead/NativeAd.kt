// Stand-in for Google Mobile Ads 20.x (not served): a loaded native ad.
package com.google.android.gms.ads.nativead

abstract class NativeAd {
    abstract fun destroy()
}

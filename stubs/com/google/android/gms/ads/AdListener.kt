// Stand-in for Google Mobile Ads 20.x (not served): the callbacks of an ad load.
package com.google.android.gms.ads

abstract class AdListener {
    /**
     * Google Mobile Ads 20 passes a LoadAdError here, not an int.
     */
    open fun onAdFailedToLoad(errorCode: Int) {}
}

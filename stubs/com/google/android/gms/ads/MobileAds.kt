// Stand-in for Google Mobile Ads 20.x (not served): the SDK start-up, which has no ad service to reach.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {
    }
}

// Stand-in for Google Mobile Ads 20.x (not served): an ad request.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        /** No ad was available to fill the request. */
        const val ERROR_CODE_NO_FILL = 3
    }
}

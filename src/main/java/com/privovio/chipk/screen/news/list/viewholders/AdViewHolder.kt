/*
 * Fills a native ad row from an AdViewData item by putting its headline and advertiser into two
 * TextViews and attaching the ad to the root view, which must be a NativeAdView; any other item
 * type leaves the row untouched.
 */
package com.privovio.chipk.screen.news.list.viewholders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.privovio.chipk.R
import com.privovio.chipk.screen.news.list.NewsListViewData
import com.google.android.gms.ads.nativead.NativeAdView

class AdViewHolder(view: View) : BaseViewHolder(view) {
    override fun bindData(data: NewsListViewData, clickAction: ClickAction, position: Int) {
        if(data is NewsListViewData.AdViewData) {
            itemView.findViewById<TextView>(R.id.textViewAdBody).text = data.adData.headline
            itemView.findViewById<TextView>(R.id.textViewAdBuyer).text = data.adData.advertiser
            // The whole ad layout is registered as the call-to-action view before setNativeAd
            // attaches the ad.
            val adLayout = itemView.findViewById<ConstraintLayout>(R.id.admob_layout)
            (itemView as NativeAdView).setCallToActionView(adLayout)
            (itemView as NativeAdView).setNativeAd(data.adData)
        }
    }
}

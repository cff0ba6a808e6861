/*
 * Fills a forum list row with a Google Mobile Ads native ad. Text, image and icon assets are
 * copied into the row's views, and the call-to-action button gets its label. The button is then
 * registered on the NativeAdView, and the ad is handed over last with setNativeAd.
 */
package com.privovio.chipk.screen.forum.v3.list.viewholder

import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.privovio.chipk.R
import com.privovio.chipk.extension.inflate
import com.privovio.chipk.screen.forum.v3.list.ForumListItem
import com.privovio.mobilebackend.generalTools.RoundedImageView
import com.google.android.gms.ads.nativead.NativeAdView

class AdMobViewHolder(viewGroup: ViewGroup) : ForumListViewHolder(
    viewGroup.inflate(
        R.layout.item_admob_layout_discuss
    )
) {

    override fun bind(item: ForumListItem) {
        // The cast throws ClassCastException for any other ForumListItem, so this holder must only
        // be bound to NativeAd items.
        val adItem = (item as ForumListItem.NativeAd).ad
        // When the ad has no advertiser name, the headline fills this label instead, so the label
        // is always rewritten on each bind.
        if (adItem.advertiser.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.advisorTextView).text = adItem.headline
        } else {
            itemView.findViewById<TextView>(R.id.advisorTextView).text = adItem.advertiser
        }
        itemView.findViewById<TextView>(R.id.contentTextView).text = adItem.body
        // Only the first ad image is used, and only if it has a drawable; otherwise this ImageView
        // is left unchanged.
        val drawable = adItem.images.firstOrNull()?.drawable
        drawable?.let { itemView.findViewById<ImageView>(R.id.contentImageImageView).setImageDrawable(drawable) }

        adItem.icon?.drawable?.let {
            itemView.findViewById<RoundedImageView>(R.id.adImageView).apply {
                setImageDrawable(
                    it
                )
            }
        }
        val headlineString = adItem.headline
        // An empty headline hides the headline row with GONE, so it takes no space. A non-empty
        // headline makes the row visible again, which matters when a recycled row was hidden
        // earlier.
        if (headlineString.isEmpty()) {
            itemView.findViewById<TextView>(R.id.headLineTextView).visibility =
                ViewGroup.GONE
        } else {
            itemView.findViewById<TextView>(R.id.headLineTextView).visibility =
                ViewGroup.VISIBLE
            itemView.findViewById<TextView>(R.id.headLineTextView).text = headlineString
        }
        // The root view must be a NativeAdView or the casts below throw. The button is registered
        // as callToActionView before setNativeAd, so the ads SDK can handle taps on it as ad
        // clicks.
        itemView.findViewById<Button>(R.id.callToActionButton).apply {
            text = adItem.callToAction
        }

        (itemView as NativeAdView).callToActionView =
            itemView.findViewById<Button>(R.id.callToActionButton)
        (itemView as NativeAdView).setNativeAd(adItem)
    }
}

package com.privovio.chipk.screen.mainpage.other.recommendtools

import androidx.annotation.DrawableRes

/** One of the maker's other apps that the More page recommends: its icon, name, store page and ad image. */
data class RecommendToolsItem(
    @DrawableRes val icon: Int,
    val name: String,
    val appStoreUrl: String,
    val adImageUrl: String
)

package com.privovio.chipk.screen.mainpage.other.recommendtools

import androidx.annotation.DrawableRes

/** Another of the maker's apps, recommended on the More page. */
data class RecommendToolsItem(
    @DrawableRes val icon: Int,
    val name: String,
    val appStoreUrl: String,
    val adImageUrl: String
)

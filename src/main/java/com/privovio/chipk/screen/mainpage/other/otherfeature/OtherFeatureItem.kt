package com.privovio.chipk.screen.mainpage.other.otherfeature

import androidx.annotation.DrawableRes

/** An entry of the More page: its label, icon and what a tap does. */
data class OtherFeatureItem(
    val title: String,
    @DrawableRes val drawableId: Int,
    val onClick: () -> Unit
)

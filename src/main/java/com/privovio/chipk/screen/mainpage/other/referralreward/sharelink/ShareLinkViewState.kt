/*
 * Immutable share-screen snapshot whose defaults stay shown until ShareLinkViewModel replaces each
 * field.
 */
package com.privovio.chipk.screen.mainpage.other.referralreward.sharelink

data class ShareLinkViewState(
    val sharedTimes: Int? = null,
    val sharedLink: String = "連結產生中..",
    val imageUrl: String = "",
    val shareMessage: String = "籌碼K線APP，跟著主力在股市賺錢, 限時手機註冊開通，即可免費獲得獎勵，馬上領取 >>>",
)

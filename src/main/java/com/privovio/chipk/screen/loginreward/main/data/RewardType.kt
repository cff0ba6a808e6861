/*
 * Lists the kinds of login reward; RewardItem parcels one by its name, so renaming a constant
 * breaks reading it back.
 */
package com.privovio.chipk.screen.loginreward.main.data

/** What a login reward gives: a paid article, a paid video, P coins, a treasure (a feature), or a web link. */
enum class RewardType {
    TREASURE, VIDEO, P_COIN, ARTICLE, LINK
}

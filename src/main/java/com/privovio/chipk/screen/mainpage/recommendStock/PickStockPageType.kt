/*
 * Pairs each pick-stock page with a numeric tag and a tab title, and maps tags back to pages.
 */
package com.privovio.chipk.screen.mainpage.recommendStock

/**
 * The pages of the pick-stock tab. [tag] is the page's number in deep links, redirects and the
 * chip service's answers; [title] is its tab text.
 */
enum class PickStockPageType(val tag: Int, val title: String) {
    /**
     * Tags are unique, so getByTag's first match is the only match.
     */
    BULL(0, "多方選股"),
    BEAR(1, "空方選股"),
    LEADER_BOARD(2, "排行"),
    FEATURED(3, "官方精選"),
    FOCUS(4, "焦點"),
    USER_PICK(5, "我的選股");

    companion object {
        /** An unknown tag gives the member's own picks. */
        @JvmStatic
        fun getByTag(tag: Int): PickStockPageType = values().firstOrNull { it.tag == tag } ?: USER_PICK
    }
}

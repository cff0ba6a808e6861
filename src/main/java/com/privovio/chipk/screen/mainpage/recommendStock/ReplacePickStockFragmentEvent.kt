/*
 * Implemented by RecommendStockFragment, which selects the page's tab and replaces its child page.
 */
package com.privovio.chipk.screen.mainpage.recommendStock

/** Told by a page of the pick-stock tab to show another page (and which of its strategies). */
interface ReplacePickStockFragmentEvent {
    fun changeToRecommendStock(pickStockPageType: PickStockPageType, index: Int)
}

/*
 * Creates a UserPickStrategyFragment for each strategy index and passes each one this adapter's
 * single RecycledViewPool, so pages reuse each other's row views. Only the page on screen is
 * resumed.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.userpick

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.mobilebackend.chipk.variable.ChipkPickConditionInfo

/** One page per saved pick strategy, titled by it, showing its stocks; the pages share one pool of rows. */
class UserPickStrategyPagerAdapter(
    fragmentManager: FragmentManager,
    private val strategies: List<ChipkPickConditionInfo>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun getCount() = strategies.size

    /**
     * The fragment receives its position and page type, not the strategy object, and each fragment
     * handed out gets the shared pool.
     */
    override fun getItem(position: Int): Fragment =
        UserPickStrategyFragment.newInstance(PickStockPageType.USER_PICK, position)
            .apply { setSharedRecycledViewPool(recycledViewPool) }

    override fun getPageTitle(position: Int): CharSequence = strategies[position].groupTitle
}

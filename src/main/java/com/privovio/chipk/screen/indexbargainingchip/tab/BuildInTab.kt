/*
 * Maps each kind of index page tab to its Fragment. Only Forum, Contribution and IndexKLine build
 * one; every other case keeps the null from createContent. Forum alone carries data: the from
 * string, which it passes to ForumFragment with the forum ad unit id.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab

import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.screen.forum.v3.list.ForumFragment
import com.privovio.chipk.screen.indexbargainingchip.tab.contribution.IndexContributionFragment
import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.ProductKChartFragment
import java.io.Serializable

/**
 * The content of an index page tab. createContent builds its page, or null for a content whose
 * screen is not part of this app yet.
 */
sealed class BuildInTab : Serializable {
    /**
     * Returns null for every case that does not override it.
     */
    open fun createContent(): Fragment? = null

    /** @param from where the forum is opened from, for its logs */
    data class Forum(val from: String) : BuildInTab() {
        /**
         * Builds a new fragment on each call.
         */
        override fun createContent(): Fragment = ForumFragment.newInstance(R.string.AdUnitId_forum, from)
    }
    object ChipAnalysis : BuildInTab()
    object Foreign : BuildInTab()
    object MainForce : BuildInTab()
    object Government : BuildInTab()
    object SecuritiesLending : BuildInTab()
    object Contribution : BuildInTab() {
        override fun createContent(): Fragment = IndexContributionFragment.newInstance()
    }
    object CompositeChange : BuildInTab()
    object Realtime : BuildInTab()
    object IndexKLine : BuildInTab() {
        override fun createContent(): Fragment = ProductKChartFragment.newInstance()
    }
}

/*
 * Defines the tabs of the index page as a sealed set that the pager reads through ViewPager2Item.
 * Each tab supplies a title, an id taken from that title's hash, a log title for tab-switch
 * logging, and a TabContentWrapperFragment built around one BuildInTab variant. The singleton
 * objects log under their own title. Realtime and IndexKLine take their title from the caller but
 * always log under a fixed constant, so their log name stays the same whatever label is shown.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab

import androidx.fragment.app.Fragment
import module.viewpager.ViewPager2Item

sealed class IndexTab(
    open val _title: String
) : ViewPager2Item {

    override fun getTitle(): String = _title

    /**
     * The id depends only on the title, so two tabs with equal titles get the same id. Because
     * String.hashCode is 32-bit, distinct titles can also collide.
     */
    override fun getId(): Long = _title.hashCode().toLong()

    /**
     * 用作切換 tab，log 上傳用的
     */
    abstract val logTitle: String

    /**
     * Forum is the only tab that passes an argument to its BuildInTab variant, a fixed label
     * string.
     */
    object Forum :
        IndexTab(_title = TITLE_FORUM) {
        override val logTitle: String
            get() = _title

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(
                BuildInTab.Forum("大盤內頁")
            )
        }
    }

    object ChipAnalysis :
        IndexTab(_title = TITLE_CHIP_ANALYSIS) {

        override val logTitle: String
            get() = _title

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.ChipAnalysis)
        }
    }

    object Foreign :
        IndexTab(_title = TITLE_FOREIGN) {

        override val logTitle: String
            get() = _title

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.Foreign)
        }
    }

    object MainForce :
        IndexTab(_title = TITLE_MAIN_FORCE) {

        override val logTitle: String
            get() = _title

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.MainForce)
        }
    }

    object Government :
        IndexTab(_title = TITLE_GOVERNMENT) {

        override val logTitle: String
            get() = _title

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.Government)
        }
    }

    object SecuritiesLending :
        IndexTab(_title = TITLE_SECURITIES_LENDING) {

        override val logTitle: String
            get() = _title

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.SecuritiesLending)
        }
    }

    object Contribution :
        IndexTab(_title = TITLE_CONTRIBUTION) {

        override val logTitle: String
            get() = _title

        /**
         * The return type is widened to Fragment here, but the instance is still built by the same
         * wrapper factory as the other tabs.
         */
        override fun createFragment(): Fragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.Contribution)
        }
    }

    object Change :
        IndexTab(_title = TITLE_CHANGE) {

        override val logTitle: String
            get() = _title

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.CompositeChange)
        }
    }

    /**
     * Being a data class, two Realtime instances with the same title are equal. For example,
     * Realtime(TITLE_OTHER_REALTIME) shows that title but still logs TITLE_TAIWAN_INDEX_REALTIME.
     */
    data class Realtime(
        override val _title: String
    ) : IndexTab(_title = _title) {

        override val logTitle: String
            get() = TITLE_TAIWAN_INDEX_REALTIME

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.Realtime)
        }
    }

    /**
     * Like Realtime, the shown title comes from the caller, while logging always uses
     * TITLE_TAIWAN_INDEX_K_LINE.
     */
    data class IndexKLine(
        override val _title: String
    ) : IndexTab(_title = _title) {

        override val logTitle: String
            get() = TITLE_TAIWAN_INDEX_K_LINE

        override fun createFragment(): TabContentWrapperFragment {
            return TabContentWrapperFragment.newInstance(BuildInTab.IndexKLine)
        }
    }

    /**
     * No object above uses the two TITLE_OTHER_ constants. The data-class tabs receive their title
     * as an argument instead.
     */
    companion object {
        const val TITLE_TAIWAN_INDEX_REALTIME = "即時"
        const val TITLE_TAIWAN_INDEX_K_LINE = "K線"
        const val TITLE_OTHER_REALTIME = "今日走勢"
        const val TITLE_OTHER_K_LINE = "技術分析"
        const val TITLE_FORUM = "討論"
        const val TITLE_CHIP_ANALYSIS = "籌碼日報"
        const val TITLE_FOREIGN = "外資"
        const val TITLE_MAIN_FORCE = "主力"
        const val TITLE_GOVERNMENT = "官股"
        const val TITLE_SECURITIES_LENDING = "資券"
        const val TITLE_CONTRIBUTION = "貢獻排行"
        const val TITLE_CHANGE = "漲跌家數"
    }
}

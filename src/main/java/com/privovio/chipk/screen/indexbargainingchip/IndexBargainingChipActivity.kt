/*
 * Runs the index detail page. onCreate reads the product from the intent, hands it to
 * SharedViewModel, builds the tab list for that product and binds it to the ViewPager2 and
 * TabLayout. The header shows the product name and a quote line that SharedViewModel keeps
 * updating. onResume and onPause start and stop that quote stream.
 */
package com.privovio.chipk.screen.indexbargainingchip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.indexbargainingchip.tab.IndexTab
import module.StockUtils
import module.viewpager.bindViewPager2AndTabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Detail page of an index or index future: its latest quote and its tabs (IndexTab). TWA00 has
 * every tab; other products have their realtime and K-line tabs.
 */
class IndexBargainingChipActivity : BaseActivity(R.layout.activity_index_bargaining_chip) {

    companion object {
        private const val ARG_STOCK_ID = "argStockId"
        private const val ARG_STOCK_NAME = "argStockName"
        private const val ARG_INITIAL_TAB_TITLE = "argInitialTabTitle"

        /**
         * @param initialTabTitle title of the tab to open first; an empty or unknown title opens
         * the first tab.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            stockId: String,
            stockName: String,
            initialTabTitle: String = ""
        ): Intent = Intent(context, IndexBargainingChipActivity::class.java)
            .putExtra(ARG_STOCK_ID, stockId)
            .putExtra(ARG_STOCK_NAME, stockName)
            .putExtra(ARG_INITIAL_TAB_TITLE, initialTabTitle)

        /**
         * The full set of ten tabs is only for TWA00. Any other id, an empty one included, gets
         * only the realtime and K-line tabs, using the titles meant for other products.
         */
        fun getTabs(stockId: String): List<IndexTab> = if (stockId == IndexType.TWA00.stockId) {
            listOf(
                IndexTab.Realtime(IndexTab.TITLE_TAIWAN_INDEX_REALTIME),
                IndexTab.IndexKLine(IndexTab.TITLE_TAIWAN_INDEX_K_LINE),
                IndexTab.Contribution,
                IndexTab.ChipAnalysis,
                IndexTab.Foreign,
                IndexTab.MainForce,
                IndexTab.Government,
                IndexTab.SecuritiesLending,
                IndexTab.Change,
                IndexTab.Forum
            )
        } else {
            listOf(
                IndexTab.Realtime(IndexTab.TITLE_OTHER_REALTIME),
                IndexTab.IndexKLine(IndexTab.TITLE_OTHER_K_LINE)
            )
        }
    }

    /**
     * Scoped to this activity through Koin's viewModel().
     */
    private val sharedViewModel: SharedViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val stockId = intent.getStringExtra(ARG_STOCK_ID).orEmpty()
        val stockName = intent.getStringExtra(ARG_STOCK_NAME).orEmpty()
        // Set before onResume runs, so the quote stream has a product when the page resumes.
        sharedViewModel.setProduct(stockId, stockName)

        findViewById<TextView>(R.id.title_textView).text = stockName
        findViewById<android.view.View>(R.id.back_imageView).setOnClickListener { finish() }

        val tabs = getTabs(stockId)
        val viewPager2 = findViewById<ViewPager2>(R.id.index_viewPager2)
        tabs.bindViewPager2AndTabLayout(this, viewPager2, findViewById<TabLayout>(R.id.index_tabLayout))
        // Only on first creation; after recreation the pager keeps the tab it restored.
        if (savedInstanceState == null) {
            val initialTabTitle = intent.getStringExtra(ARG_INITIAL_TAB_TITLE).orEmpty()
            // indexOfFirst gives -1 when no tab has that title, and coerceAtLeast turns this into
            // the first tab: an empty title on a TWA00 page opens Realtime at 0. The jump is not
            // animated.
            viewPager2.setCurrentItem(tabs.indexOfFirst { it.title == initialTabTitle }.coerceAtLeast(0), false)
        }

        sharedViewModel.instantData.observe(this) {
            findViewById<TextView>(R.id.price_textView).apply {
                // Shows price, change and change percentage separated by two spaces; the color
                // comes from priceChanged.
                text = "${StockUtils.formatPrice(it.nowPrice)}  ${StockUtils.formatPriceChanged(it.nowPrice, it.priceChanged)}  ${StockUtils.formatQuoteChanged(it.priceChangedPercentage)}"
                setTextColor(StockUtils.getRelativePriceColor(it.priceChanged))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Starts the quote stream only while the page is in the foreground.
        sharedViewModel.onResume()
    }

    override fun onPause() {
        // Stops the stream before the base pause runs.
        sharedViewModel.onPause()
        super.onPause()
    }
}

/*
 * Shows one stock's detail quote above a pager of sub page tabs, and lets the member step through
 * a list of stocks. The intent carries the ids, names, start index and tab; onCreate builds the
 * tabs, gives the stocks to SharedViewModel once, then observe binds its LiveData. Every fragment
 * view that implements StockStateChangedListener is collected through fragment lifecycle
 * callbacks. It gets the current stock and quote when its view is created, then every later
 * change. The callbacks are registered before the pager is bound, so no tab view is missed.
 */
package com.privovio.chipk.screen.stockbargainingchip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.forum.v3.list.ForumFragment
import com.privovio.chipk.screen.forum.v3.list.ForumUserBehaviorEvent
import com.privovio.chipk.screen.stockbargainingchip.detail.StockDetail
import com.privovio.chipk.screen.stockbargainingchip.detail.StockDetailEvent
import com.privovio.chipk.screen.stockbargainingchip.detail.StockDetailViewHolder
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.kchart.root.RootKChartFragment
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget.LegalTargetFragment
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.realtime.RealtimeFragment
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.trader.TraderFragment
import com.privovio.chipk.screen.stockbargainingchip.tab.StockStateChangedListener
import com.privovio.chipk.screen.trial.CheckTrialLimitActivity
import com.privovio.chipk.screen.trial.TrialType
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import module.flavor.FlavorBehavior
import module.flavor.order.OrderType
import module.getShareStockIntent
import module.screenshot.getScreenshot
import module.usecase.stocknamemap.StockProperty
import module.viewpager.ViewPager2Item
import module.viewpager.bindViewPager2AndTabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 個股頁: a stock's detail quote ([StockDetailViewHolder]) and its sub pages (tabs). Opened with a
 * list of stocks, it pages through them with the arrows; each tab is told the stock shown and every
 * new quote.
 */
class StockBargainingChipActivity : BaseActivity(R.layout.activity_stock_bargaining_chip) {

    /**
     * Extra keys: createIntent writes them and onCreate reads them back.
     */
    companion object {
        private const val ARG_STOCK_IDS = "argStockIds"
        private const val ARG_STOCK_NAMES = "argStockNames"
        private const val ARG_STOCK_INDEX = "argStockIndex"
        private const val ARG_SUB_PAGE = "argSubPage"

        /** The sub pages this build shows, in tab order, with the fragment of each. */
        private val pages: Map<SubPageTab, () -> Fragment> = linkedMapOf(
            SubPageTab.Realtime to { RealtimeFragment.newInstance() },
            SubPageTab.Forum to { ForumFragment.newInstance(R.string.AdUnitId_forum, ForumUserBehaviorEvent.STOCK.from) },
            SubPageTab.KChart to { RootKChartFragment.newInstance() },
            SubPageTab.Trader to { TraderFragment.newInstance() },
            SubPageTab.LegalTarget to { LegalTargetFragment.newInstance() }
        )

        /**
         * The lists are copied into ArrayList because putStringArrayListExtra needs one, and the
         * SubPageTab goes in as Serializable, which every enum is. Ids and names are paired by
         * index, and names may be shorter than ids (see onCreate).
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            stockIds: List<String>,
            stockNames: List<String>,
            defaultStockIndex: Int,
            defaultSubPageTab: SubPageTab
        ): Intent = Intent(context, StockBargainingChipActivity::class.java)
            .putStringArrayListExtra(ARG_STOCK_IDS, ArrayList(stockIds))
            .putStringArrayListExtra(ARG_STOCK_NAMES, ArrayList(stockNames))
            .putExtra(ARG_STOCK_INDEX, defaultStockIndex)
            .putExtra(ARG_SUB_PAGE, defaultSubPageTab)

        /**
         * Single stock shortcut: a one-item list opened at index 0.
         */
        @JvmStatic
        fun createIntent(context: Context?, stockCode: String, stockName: String, subPageTab: SubPageTab): Intent =
            createIntent(context, listOf(stockCode), listOf(stockName), 0, subPageTab)

        /** Opens the stock page through the trial check: each opening spends one of a free member's trials. */
        @JvmStatic
        fun createCheckTrialLimitIntent(context: Context?, stockCode: String, stockName: String, subPageTab: SubPageTab): Intent =
            CheckTrialLimitActivity.createIntent(requireNotNull(context), TrialType.Stock, createIntent(context, stockCode, stockName, subPageTab))

        /**
         * requireNotNull throws IllegalArgumentException for a null context. The stock intent is
         * wrapped, so CheckTrialLimitActivity decides whether it is started.
         */
        @JvmStatic
        fun createCheckTrialLimitIntent(
            context: Context?,
            stockIds: List<String>,
            stockNames: List<String>,
            defaultStockIndex: Int,
            defaultSubPageTab: SubPageTab
        ): Intent = CheckTrialLimitActivity.createIntent(
            requireNotNull(context),
            TrialType.Stock,
            createIntent(context, stockIds, stockNames, defaultStockIndex, defaultSubPageTab)
        )
    }

    /**
     * Read lazily because intent is only usable once the activity is attached. A missing extra, or
     * one that is not a SubPageTab, falls back to Realtime.
     */
    private val subPage by lazy { intent.getSerializableExtra(ARG_SUB_PAGE) as? SubPageTab ?: SubPageTab.Realtime }

    /**
     * Created with an empty stock list and index 0; the real list arrives through setStocks in
     * onCreate, so a view model that survives recreation keeps the stock it moved to.
     */
    private val viewModel: SharedViewModel by viewModel { parametersOf(subPage, emptyList<String>(), 0) }

    /**
     * Listener fragments whose views currently exist, filled and emptied by the lifecycle
     * callbacks registered in onCreate.
     */
    private val listeners = mutableListOf<StockStateChangedListener>()

    /**
     * The id is the tab's value, so each tab keeps a stable pager id; the title and fragment come
     * from the pages map.
     */
    private class Page(val tab: SubPageTab, val create: () -> Fragment) : ViewPager2Item {
        override fun getId() = tab.value.toLong()
        override fun getTitle() = tab.title
        override fun createFragment() = create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing true makes the callbacks recursive, so fragments nested inside a tab are caught
        // too.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                val listener = f as? StockStateChangedListener ?: return
                listeners.add(listener)
                // A view created after the stock or quote has loaded would otherwise wait for the
                // next change, so the current values are replayed at once; null values are
                // skipped.
                viewModel.stock.value?.let { listener.onStockChanged(it.id, it.name) }
                viewModel.instantData.value?.let { listener.onInstantDataChanged(it) }
            }

            override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
                // A fragment that is not a listener gives remove(null), which finds nothing.
                listeners.remove(f as? StockStateChangedListener)
            }
        }, true)

        val viewPager = findViewById<ViewPager2>(R.id.stock_viewPager2)
        // pages is a linkedMapOf, so the tabs keep its insertion order: Realtime, Forum, KChart,
        // Trader, LegalTarget.
        val tabPages = pages.map { (tab, create) -> Page(tab, create) }
        tabPages.bindViewPager2AndTabLayout(this, viewPager, findViewById<TabLayout>(R.id.stock_tabLayout))
        // indexOfFirst gives -1 for a tab not in pages, such as WinRateAnalysis, and coerceAtLeast
        // turns that into the first tab; KChart gives 2. Passing false jumps there without the
        // scroll animation.
        viewPager.setCurrentItem(tabPages.indexOfFirst { it.tab == subPage }.coerceAtLeast(0), false)

        findViewById<View>(R.id.back_button).setOnClickListener { finish() }
        // moveStock takes a step: -1 for the previous stock, 1 for the next.
        findViewById<View>(R.id.previous_stock_button).setOnClickListener { viewModel.moveStock(-1) }
        findViewById<View>(R.id.next_stock_button).setOnClickListener { viewModel.moveStock(1) }

        // On a fresh start, or a restore whose view model has no stock, the intent's list is
        // loaded. On rotation the view model still holds its stock and this block is skipped.
        if (savedInstanceState == null || viewModel.stock.value == null) {
            val ids = intent.getStringArrayListExtra(ARG_STOCK_IDS).orEmpty()
            val names = intent.getStringArrayListExtra(ARG_STOCK_NAMES).orEmpty()
            // With nothing to show, the activity closes before observe, so no observers are
            // registered.
            if (ids.isEmpty()) {
                finish()
                return
            }
            // Missing names become empty strings: ids ["a", "b"] with names ["x"] give the stocks
            // a/x and b/"".
            viewModel.setStocks(ids.mapIndexed { i, id -> Stock(id, names.getOrNull(i).orEmpty()) }, intent.getIntExtra(ARG_STOCK_INDEX, 0))
        }
        observe()
    }

    private fun observe() {
        // Checked once, after the stocks are set: the arrows show only when there is more than one
        // stock.
        val arrows = if (viewModel.stockCount > 1) View.VISIBLE else View.GONE
        findViewById<View>(R.id.previous_stock_button).visibility = arrows
        findViewById<View>(R.id.next_stock_button).visibility = arrows
        viewModel.stock.observe(this) { stock ->
            findViewById<TextView>(R.id.title_textView).text = getString(R.string.stock_title, stock.name, stock.id)
            // Iterates over a copy, so a listener whose callback creates or destroys a fragment
            // view cannot change the list mid-loop.
            listeners.toList().forEach { it.onStockChanged(stock.id, stock.name) }
        }
        val container = findViewById<ViewGroup>(R.id.stock_detail_frameLayout)
        // The holder's view is added to the frame once; later updates rebind the same holder.
        val detail = StockDetailViewHolder(container).also { container.addView(it.itemView) }
        // The last detail bound for a real stock, used to tell which values changed.
        var shown: StockDetail? = null
        // Shared by the three observers because the row needs the quote, the property and the
        // states together. Missing values fall back to empty data, STOCK and no states. The change
        // flags compare against the last real detail: a last close of 100.0 and a new one of 100.5
        // flag the price, while an equal totalQty raises no flag. An empty quote binds with no
        // flags and clears shown, so the next real quote is not flagged.
        val showDetail = {
            val data = viewModel.instantData.value ?: StockInstantData.EMPTY
            val next = StockDetail(data, viewModel.property.value ?: StockProperty.STOCK, viewModel.states.value.orEmpty())
            val last = shown?.takeIf { data.stockId.isNotEmpty() }
            detail.bind(next, last != null && last.closePrice != next.closePrice, last != null && last.totalQty != next.totalQty, detailListener)
            shown = next.takeIf { data.stockId.isNotEmpty() }
        }
        // Redraws the row first, then passes the quote to the tabs.
        viewModel.instantData.observe(this) { data ->
            showDetail()
            listeners.toList().forEach { it.onInstantDataChanged(data) }
        }
        // Changes to the trading states or the stock property also redraw the row, using the
        // latest quote.
        viewModel.states.observe(this) { showDetail() }
        viewModel.property.observe(this) { showDetail() }
    }

    /**
     * Although declared after observe, this is a property, so it is set at construction, before
     * onCreate binds it. Events that arrive before a stock is loaded are ignored.
     */
    private val detailListener = object : StockDetailViewHolder.EventListener {
        override fun onEvent(viewHolder: StockDetailViewHolder, event: StockDetailEvent, position: Int) {
            val stock = viewModel.stock.value ?: return
            when (event) {
                // Buy and sell open the flavor's order screen for the stock shown.
                StockDetailEvent.OrderBuy -> startActivity(FlavorBehavior.getOrderIntent(this@StockBargainingChipActivity, stock.id, stock.name, OrderType.Buy))
                StockDetailEvent.OrderSell -> startActivity(FlavorBehavior.getOrderIntent(this@StockBargainingChipActivity, stock.id, stock.name, OrderType.Sell))
                StockDetailEvent.SharedScreenshot -> startActivity(getShareStockIntent(getScreenshot(), this@StockBargainingChipActivity))
            }
        }
    }
}

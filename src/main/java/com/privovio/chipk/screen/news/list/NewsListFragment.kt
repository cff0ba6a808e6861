/*
 * Shows the news list for one stock and reacts to stock changes and article taps. The source page
 * is read once from the arguments set by newInstance, and the view model is built with an ad unit
 * id. onViewCreated calls init with an empty key and name, builds the adapter and attaches the
 * scroll listener. Each init pushes the stock to the view model and re-observes its state: Success
 * submits rows, while NoAuth and Failure show an alert or a toast. onStockChanged re-runs init. A
 * tap on an article records a view, logs the click and opens that article's page.
 */
package com.privovio.chipk.screen.news.list

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.news.content.OceanArticlePageActivity
import com.privovio.chipk.screen.news.list.viewholders.BaseViewHolder
import com.privovio.chipk.screen.stockbargainingchip.tab.StockStateChangedListener
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import module.chipk.FlurryModule
import module.chipk.LikeButtonClickAnimation
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import variable.ErrorHandleSet

class NewsListFragment : Fragment(R.layout.fragment_news_list), StockStateChangedListener,
    BaseViewHolder.ClickAction {

    companion object {

        /**
         * 來源
         */
        private const val ARG_FROM = "argFrom"

        /**
         * 建立帶有來源參數的 Fragment
         */
        fun newInstance(from: NewsDisplayFrom): NewsListFragment {
            // Creates the arguments bundle only when none exists, so any existing arguments are
            // kept.
            val fragment = NewsListFragment()
            (fragment.arguments ?: Bundle().also { fragment.arguments = it }).putSerializable(
                ARG_FROM, from
            )
            return fragment
        }
    }

    /**
     * Built in onViewCreated and filled each time a Success state arrives.
     */
    private lateinit var recyclerAdapter: NewsListAdapter
    /**
     * Set by init and read by switchToNewsPage to build the Stock passed to the article page.
     */
    private lateinit var stockKey: String
    private lateinit var stockName: String
    private var likeButtonClickAnimation: LikeButtonClickAnimation? = null

    /**
     * 來源頁面
     */
    private val displayFrom: NewsDisplayFrom by lazy {
        (arguments?.getSerializable(ARG_FROM) as? NewsDisplayFrom ?: NewsDisplayFrom.NotDefine)
    }

    /**
     * The ad unit id string is passed as the parameter when the view model is created.
     */
    internal val viewModel: NewsListViewModel by viewModel {
        parametersOf(getString(R.string.AdUnitId_oceanArticleNews))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must be an Activity, or this cast throws.
        likeButtonClickAnimation = LikeButtonClickAnimation(context as Activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No stock is known yet, so the view model gets an empty key and name until onStockChanged
        // supplies real ones.
        init("", "")

        recyclerAdapter = NewsListAdapter(clickAction = this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.news_list_recyclerView).apply {
            addDividerItemDecoration(
                R.drawable.news_list_divider
            )
            adapter = recyclerAdapter
        }
        // This cast needs the layout manager set on the RecyclerView to be a LinearLayoutManager.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(
            ScrollListener(
                recyclerView,
                linearLayoutManager,
                this
            )
        )
    }

    /**
     * 初始化
     */
    fun init(
        commKey: String,
        stockName: String
    ) {
        // init needs an existing view because it observes with viewLifecycleOwner.
        stockKey = commKey
        this.stockName = stockName
        viewModel.setStockInfo(
            from = displayFrom,
            stockKey = stockKey,
            stockName = stockName
        )
        // Removing the earlier observers stops each repeated init call from adding one more
        // handler for the same state.
        viewModel.state.removeObservers(viewLifecycleOwner)
        viewModel.state.observe(viewLifecycleOwner) { newsListState ->
            when (newsListState) {
                is NewListState.NoAuth -> {
                    (activity as Activity).showNoAuthAlert()
                }

                is NewListState.Failure -> {
                    // A code of -1 shows the no-auth alert and then also gets a toast below,
                    // because it is nonzero. A code of 0 shows neither.
                    when (newsListState.errorCode) {
                        -1 -> {
                            (activity as Activity).showNoAuthAlert()
                        }
                    }
                    if (newsListState.errorCode != 0) {
                        ErrorHandleSet.showErrorToast(
                            (activity as Activity),
                            newsListState.errorCode
                        )
                    }
                }

                is NewListState.Success -> {
                    // The adapter diffs the new list against the current one.
                    recyclerAdapter.submitList(newsListState.allDataList)
                }
            }

        }
    }

    override fun onInstantDataChanged(instantData: StockInstantData) {
        /**
         * 不需要實作
         */
    }

    override fun onDetach() {
        // Drops the Activity-backed helper so it isn't held after detach.
        likeButtonClickAnimation = null
        super.onDetach()
    }

    override fun onStockChanged(stockId: String, stockName: String) {
        init(stockId, stockName)
    }

    override fun switchToNewsPage(itemObject: NewsListViewData.NewsArticleViewViewData) {
        viewModel.addNewsViewCount(articleId = itemObject.articleId)
        FlurryModule.LogClickNews(itemObject.articleId.toString(), displayFrom.value)
        // The tapped item is looked up again in the view model's list, and that list's size is
        // sent as fetchCount.
        val newsList = viewModel.getNewsList()
        for (newsInfo in newsList) {
            if (newsInfo.articleId == itemObject.articleId) {
                // With no context, no page opens, but the loop still stops at the match.
                context?.let {
                    startActivity(
                        OceanArticlePageActivity.createIntent(
                            context = it,
                            title = newsInfo.title ?: "",
                            url = newsInfo.url,
                            articleId = newsInfo.articleId,
                            fetchCount = newsList.size,
                            stock = Stock(
                                id = stockKey,
                                name = stockName
                            ),
                            from = displayFrom
                        )
                    )
                }
                // Only the first entry with a matching article id opens a page.
                break
            }
        }
    }

}

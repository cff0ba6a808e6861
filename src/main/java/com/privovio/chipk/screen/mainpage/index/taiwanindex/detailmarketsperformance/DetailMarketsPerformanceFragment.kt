/*
 * Shows a list of industry performance rows and opens an industry dashboard when a row is tapped.
 * Taps on the price and quote headers go to the shared view model, whose sort strategy is observed
 * here: each new strategy re-sorts the rows in this fragment's view model and updates the header
 * sort icons. The view model's row list feeds the adapter. The product scope is kept in the
 * arguments until the view exists, and resume and pause are passed on to the view model.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailmarketsperformance

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.mainpage.index.taiwanindex.detailindustrydashboard.DetailIndustryDashboardActivity
import module.chipk.FirebaseEvent
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DetailMarketsPerformanceFragment : Fragment(R.layout.fragment_detail_market_performance) {

    init {
        // Creates the arguments bundle up front so setProductScope can store a scope even before
        // the fragment is added; otherwise the putSerializable call would do nothing.
        arguments = Bundle()
    }

    private val sharedViewModel by sharedViewModel<DetailMarketsPerformanceSharedViewModel>()

    private val viewModel by viewModel<DetailMarketsPerformanceViewModel>()

    private lateinit var detailMarketsPerformanceAdapter: DetailMarketsPerformanceAdapter

    /**
     * Set on every sort change and cleared after the first scroll to the top, so later data
     * refreshes keep the user's scroll position.
     */
    private var isScrollToTop = true

    companion object {

        private const val ARG_PRODUCT_SCOPE = "argProductScope"

        fun newInstance(): DetailMarketsPerformanceFragment {
            return DetailMarketsPerformanceFragment()
        }
    }

    fun setProductScope(productScope: ProductScope) {
        arguments?.putSerializable(ARG_PRODUCT_SCOPE, productScope)

        // When the fragment is already added, the scope goes to the view model at once; otherwise
        // onViewCreated reads it back from the arguments.
        if (isAdded) {
            viewModel.setProductScope(productScope)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 指數大盤資訊頁面-族群(個股)資訊表格_股價按鈕
        requireView().findViewById<TextView>(R.id.headerPriceTextView).setOnClickListener {
            sharedViewModel.setNextStrategy(DetailMarketsPerformanceSortHeader.PRICE)
        }

        // 指數大盤資訊頁面-族群(個股)資訊表格_漲跌按鈕
        requireView().findViewById<TextView>(R.id.headerQuoteTextView).setOnClickListener {
            sharedViewModel.setNextStrategy(DetailMarketsPerformanceSortHeader.QUOTE_CHANGED)
        }

        requireView().findViewById<RecyclerView>(R.id.industriesRecyclerView).also { view ->
            detailMarketsPerformanceAdapter = DetailMarketsPerformanceAdapter {
                onItemClicked(it)
            }
            view.adapter = detailMarketsPerformanceAdapter
            view.addDividerItemDecoration(R.drawable.industry_state_divider)
        }

        (arguments?.getSerializable(ARG_PRODUCT_SCOPE) as? ProductScope)?.let {
            // Applies a scope that was stored by setProductScope before the view was created.
            viewModel.setProductScope(it)
        }
    }

    private fun onItemClicked(item: DetailMarketsPerformanceItem) {
        // 國內族群分佈頁面-產業族群檢視更多頁面_所有個股
        FirebaseEvent.DetailIndustryDistribution.ViewAll.ClickCell.logEvent()
        context?.let {
            val industries = detailMarketsPerformanceAdapter.currentList
                .map { detailMarketsPerformanceItem -> detailMarketsPerformanceItem.industry }

            // Finds the first row with an equal industry, so the dashboard opens on the tapped
            // industry and can page through the whole displayed order.
            val industryIndex = industries.indexOf(item.industry)

            startActivity(
                DetailIndustryDashboardActivity.createIntent(
                    it,
                    industries,
                    industryIndex
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    override fun onPause() {
        // Pauses the view model before the base class pause runs, which reverses the order used in
        // onResume.
        viewModel.pause()
        super.onPause()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // distinctUntilChanged drops repeats of the same strategy, so only a real change re-sorts
        // the rows and arms the scroll to the top.
        sharedViewModel.sortStrategy.distinctUntilChanged().observe(
            viewLifecycleOwner,
            Observer {
                isScrollToTop = true
                viewModel.updateDetailMarketsPerformanceItems(
                    sortStrategy = it
                )
                updateHeader(it)
            }
        )

        viewModel.performanceItem.distinctUntilChanged().observe(
            viewLifecycleOwner,
            Observer {
                detailMarketsPerformanceAdapter.submitList(it) {
                    // Waits until at least one row has a real price, since rows that still hold
                    // NaN placeholders would scroll before any data arrives; the flag then stops
                    // later updates from jumping back up.
                    if (it.any { item -> !item.industryPrice.isNaN() } && isScrollToTop) {
                        requireView().findViewById<RecyclerView>(R.id.industriesRecyclerView)?.scrollToPosition(
                            0
                        )
                        isScrollToTop = false
                    }
                }
            }
        )
    }

    /**
     * Sets both headers to the neutral icon first, then gives only the header that matches the
     * strategy its sort-specific drawable.
     */
    private fun updateHeader(sortStrategy: DetailMarketsPerformanceSortStrategy) {
        requireView().findViewById<TextView>(R.id.headerPriceTextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.btn_sort_normal,
            0
        )
        requireView().findViewById<TextView>(R.id.headerQuoteTextView).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.btn_sort_normal,
            0
        )
        (
            when (sortStrategy) {
                is DetailMarketsPerformanceSortStrategy.Price -> {
                    requireView().findViewById<TextView>(R.id.headerPriceTextView)
                }
                is DetailMarketsPerformanceSortStrategy.QuoteChanged -> {
                    requireView().findViewById<TextView>(R.id.headerQuoteTextView)
                }
            }
            ).setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            sortStrategy.getSortDrawable(),
            0
        )
    }
}

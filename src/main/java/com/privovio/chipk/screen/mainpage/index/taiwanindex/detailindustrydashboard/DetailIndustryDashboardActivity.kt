/*
 * Shows a pager of industries with one tab and page each, and a page fragment that follows its
 * industry's latest quote. createIntent packs the list as a serializable ArrayList together with
 * the start position. onCreate unpacks them, builds one IndustryPage per industry, binds the pager
 * and tabs, then jumps to that position. Each page fragment reads its Industry from its arguments,
 * adds a text view, and rewrites that view whenever the view model posts a quote.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.detailindustrydashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentDetailIndustryDashboardBinding
import com.privovio.chipk.model.Industry
import com.privovio.chipk.screen.BaseActivity
import module.StockUtils
import module.viewpager.ViewPager2Item
import module.viewpager.bindViewPager2AndTabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The industries given, one page each, opened at [createIntent]'s position (the first when it is not in the list). */
class DetailIndustryDashboardActivity : BaseActivity(R.layout.activity_detail_markets_performance) {

    companion object {
        private const val ARG_INDUSTRIES = "argIndustries"
        private const val ARG_POSITION = "argPosition"

        /**
         * The list is copied into an ArrayList because that type is Serializable, which this
         * putExtra overload needs.
         */
        fun createIntent(context: Context, industries: List<Industry>, position: Int): Intent =
            Intent(context, DetailIndustryDashboardActivity::class.java)
                .putExtra(ARG_INDUSTRIES, ArrayList(industries))
                .putExtra(ARG_POSITION, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.detail_markets_back_imageView).setOnClickListener { finish() }
        @Suppress("UNCHECKED_CAST")
        val industries = intent.getSerializableExtra(ARG_INDUSTRIES) as? ArrayList<Industry> ?: arrayListOf()
        val pager = findViewById<ViewPager2>(R.id.detail_markets_viewPager2)
        industries.mapIndexed { index, industry -> IndustryPage(index, industry) }
            .bindViewPager2AndTabLayout(this, pager, findViewById<TabLayout>(R.id.detail_markets_tabLayout))
        // This runs after binding so the pager has pages to move to. A negative position becomes
        // 0, and false skips the scroll animation.
        pager.setCurrentItem(intent.getIntExtra(ARG_POSITION, 0).coerceAtLeast(0), false)
    }

    private class IndustryPage(private val index: Int, private val industry: Industry) : ViewPager2Item {
        /**
         * Ids are list positions, so they stay unique within one intent's list.
         */
        override fun getId(): Long = index.toLong()
        override fun getTitle(): String = industry.name
        override fun createFragment(): Fragment = DetailIndustryDashboardFragment.newInstance(industry)
    }
}

/** An industry's page: its index's price and change. */
class DetailIndustryDashboardFragment : Fragment(R.layout.fragment_detail_industry_dashboard) {

    companion object {
        private const val ARG_INDUSTRY = "argIndustry"

        fun newInstance(industry: Industry) = DetailIndustryDashboardFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_INDUSTRY, industry) }
        }
    }

    private val viewModel: DetailIndustryDashboardViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentDetailIndustryDashboardBinding.bind(view)
        // This non-null cast requires that the fragment was created through newInstance.
        val industry = requireArguments().getSerializable(ARG_INDUSTRY) as Industry
        // The view is built in code and shows only the name until the first quote arrives.
        val summary = TextView(requireContext()).apply { text = industry.name }
        binding.industrySummaryContainerFrameLayout.addView(summary)
        viewModel.instant.observe(viewLifecycleOwner) {
            // Joins the name, price, change and change percentage with spaces, then colours the
            // whole text from priceChanged through getRelativePriceColor.
            summary.text = listOf(industry.name, StockUtils.formatPrice(it.closePrice),
                StockUtils.formatPriceChanged(it.closePrice, it.priceChanged), StockUtils.formatQuoteChanged(it.priceChangedPercentage)).joinToString(" ")
            summary.setTextColor(StockUtils.getRelativePriceColor(it.priceChanged))
        }
        viewModel.start(industry.id)
    }
}

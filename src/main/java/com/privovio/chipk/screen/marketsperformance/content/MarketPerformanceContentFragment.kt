/*
 * Shows one product group's list and opens a product's index page on tap. newInstance stores the
 * scope as a serializable argument, onViewCreated hands it to the ViewModel's start, and the
 * ViewModel's products LiveData fills the adapter.
 */
package com.privovio.chipk.screen.marketsperformance.content

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.indexbargainingchip.IndexBargainingChipActivity
import com.privovio.chipk.screen.mainpage.index.taiwanindex.listed.ListedTaiwanIndexAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A group's products with their prices; a tap opens the product's index page. */
class MarketPerformanceContentFragment : Fragment(R.layout.fragment_market_performance_content) {

    companion object {
        private const val ARG_PRODUCT_SCOPE = "argProductScope"

        /**
         * Build the fragment only through here: onViewCreated reads the scope with
         * requireArguments, which throws when no arguments were set.
         */
        fun newInstance(productScope: ProductScope) = MarketPerformanceContentFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_PRODUCT_SCOPE, productScope) }
        }
    }

    private val viewModel: MarketPerformanceContentViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = ListedTaiwanIndexAdapter { product ->
            startActivity(IndexBargainingChipActivity.createIntent(requireContext(), product.id, product.name))
        }
        view.findViewById<RecyclerView>(R.id.market_performance_recyclerView).adapter = adapter
        // Observing with the view's lifecycle stops updates once the view is destroyed, while the
        // fragment and its ViewModel may live on.
        viewModel.products.observe(viewLifecycleOwner) { adapter.submitList(it) }
        // Runs on every view creation; start ignores repeats, so coming back to the page does not
        // reload the list.
        viewModel.start(requireArguments().getSerializable(ARG_PRODUCT_SCOPE) as ProductScope)
    }
}

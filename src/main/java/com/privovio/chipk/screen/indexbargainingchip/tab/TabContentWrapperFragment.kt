/*
 * Wraps one tab of the index page. On the first view creation it builds the tab's content fragment
 * from its BuildInTab argument. It then observes the page-wide SharedViewModel and forwards every
 * product and quote change to the child in the content frame, if that child implements
 * ProductStateChangedListener.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.privovio.chipk.R
import com.privovio.chipk.screen.indexbargainingchip.ProductInstantData
import com.privovio.chipk.screen.indexbargainingchip.SharedViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * One tab page of the index page: holds the tab's content and passes it the product shown and its
 * quotes from the page's SharedViewModel.
 */
class TabContentWrapperFragment : Fragment(R.layout.fragment_tab_content_wrapper), ProductStateChangedListener {

    companion object {
        private const val ARG_BUILD_IN_TAB = "argBuildInTab"

        fun newInstance(buildInTab: BuildInTab): TabContentWrapperFragment =
            TabContentWrapperFragment().apply { arguments = bundleOf(ARG_BUILD_IN_TAB to buildInTab) }
    }

    /**
     * Koin's sharedViewModel scopes this to the activity, so every tab sees the same product and
     * quotes.
     */
    private val sharedViewModel: SharedViewModel by sharedViewModel()

    /**
     * This is looked up on every access, not cached, so a child that the fragment manager restores
     * still receives updates. It is null when the frame is empty or the child does not listen.
     */
    private val content: ProductStateChangedListener?
        get() = childFragmentManager.findFragmentById(R.id.tab_content_frameLayout) as? ProductStateChangedListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is skipped when a content fragment already exists, for example after a restore, so
        // the content is not built twice. createContent may return null, which leaves the frame
        // empty.
        if (childFragmentManager.findFragmentById(R.id.tab_content_frameLayout) == null) {
            (requireArguments().getSerializable(ARG_BUILD_IN_TAB) as BuildInTab).createContent()?.let {
                // commitNow adds the child synchronously, so content can find it as soon as this
                // method returns.
                childFragmentManager.beginTransaction().replace(R.id.tab_content_frameLayout, it).commitNow()
            }
        }
        sharedViewModel.product.observe(viewLifecycleOwner) { (productId, productName) ->
            onProductChanged(productId, productName)
        }
        sharedViewModel.instantData.observe(viewLifecycleOwner) { onInstantDataChanged(it) }
    }

    override fun onInstantDataChanged(instantData: ProductInstantData) {
        content?.onInstantDataChanged(instantData)
    }

    override fun onProductChanged(productId: String, productName: String) {
        content?.onProductChanged(productId, productName)
    }
}

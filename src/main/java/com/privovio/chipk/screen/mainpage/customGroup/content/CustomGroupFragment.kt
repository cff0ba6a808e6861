/*
 * Shows one custom group's stocks. The group id in its arguments is passed by Koin to this page's
 * CustomGroupViewModel. The view model is fed the shared setting from the parent pager fragment,
 * and it is resumed and paused together with the fragment. Each state it emits is rendered into
 * the refresh spinner, a grid or list RecyclerView, and a message area with an optional action
 * button. The adapter is built on the first render that has a setting and is dropped in
 * onDestroyView, so a recreated view gets a fresh one.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.customGroup.CustomGroupPagerFragment
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import module.WorkingState
import variable.BillingEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * One custom group's stocks, with live or after-hours quotes as the pager's setting says.
 */
class CustomGroupFragment : Fragment(R.layout.fragment_custom_group) {
    companion object {
        private const val ARG_GROUP_ID = "groupId"

        /**
         * The group id travels in the arguments bundle, so it survives the system recreating the
         * fragment.
         */
        fun newInstance(groupId: String) = CustomGroupFragment().apply {
            arguments = bundleOf(ARG_GROUP_ID to groupId)
        }
    }

    /**
     * Koin resolves the view model lazily on first use and passes the group id from the arguments
     * as its parameter.
     */
    private val viewModel: CustomGroupViewModel by viewModel {
        parametersOf(requireArguments().getString(ARG_GROUP_ID))
    }
    private var adapter: CustomGroupStockAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.custom_group_swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        (requireParentFragment() as CustomGroupPagerFragment).sharedViewModel.setting
            .observe(viewLifecycleOwner, Observer { viewModel.setCustomGroupSetting(it) })
        viewModel.state.observe(viewLifecycleOwner, Observer { render(view, it) })
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    override fun onPause() {
        viewModel.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Dropping the adapter here makes the next view build a new one and attach it to its own
        // RecyclerView.
        adapter = null
        super.onDestroyView()
    }

    private fun render(view: View, state: CustomGroupViewState) {
        view.findViewById<SwipeRefreshLayout>(R.id.custom_group_swipeRefreshLayout).isRefreshing =
            state.workingState == WorkingState.Loading
        // Until the view model has a setting, only the spinner reflects the state; stocks and
        // messages stay untouched.
        val setting = state.setting ?: return
        showStocks(view.findViewById(R.id.custom_group_recyclerView), state.stocks, setting)
        view.findViewById<LinearLayout>(R.id.custom_group_message_linearLayout).visibility =
            if (state.viewState == ViewState.NORMAL) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.custom_group_message_textView).setText(
            when (state.viewState) {
                // NORMAL shares the empty-group text only so the when stays exhaustive; the
                // message layout is hidden in that state.
                ViewState.NORMAL, ViewState.EMPTY_CUSTOM_GROUP -> R.string.mystocks_empty_custom_group
                ViewState.AUTH_FAILED -> R.string.mystocks_auth_failed
                ViewState.MORE_THAN_20_STOCKS -> R.string.mystocks_more_than_20_stocks
                ViewState.MORE_THAN_100_STOCKS -> R.string.mystocks_more_than_100_stocks
                ViewState.LOADING_ERROR -> R.string.mystocks_loading_error
            }
        )
        view.findViewById<Button>(R.id.custom_group_action_button).apply {
            // Only two states show the button: MORE_THAN_20_STOCKS opens the purchase screen, and
            // LOADING_ERROR retries. Every other state hides the button but still sets the retry
            // text and listener on it.
            visibility = if (state.viewState == ViewState.LOADING_ERROR ||
                state.viewState == ViewState.MORE_THAN_20_STOCKS) View.VISIBLE else View.GONE
            if (state.viewState == ViewState.MORE_THAN_20_STOCKS) {
                setText(R.string.mystocks_upgrade)
                setOnClickListener {
                    startActivity(BaseInAppBillingActivity.createIntent(context, false, BillingEvent.CUSTOM_GROUP))
                }
            } else {
                setText(R.string.mystocks_retry)
                setOnClickListener { viewModel.refresh() }
            }
        }
    }

    private fun showStocks(recyclerView: RecyclerView, stocks: List<CustomGroupStock>, setting: CustomGroupSetting) {
        // The grid manager is created once and reused, and only its span count follows the
        // setting: GRID gives 3 columns and LIST gives 1.
        val layoutManager = recyclerView.layoutManager as? GridLayoutManager
            ?: GridLayoutManager(recyclerView.context, setting.layoutState.spanCount).also { recyclerView.layoutManager = it }
        layoutManager.spanCount = setting.layoutState.spanCount
        // The setting given at creation is only the starting one; later settings reach the adapter
        // through submit.
        val stockAdapter = adapter ?: CustomGroupStockAdapter(setting).also {
            adapter = it
            recyclerView.adapter = it
        }
        stockAdapter.submit(stocks, setting)
    }
}

/*
 * Shows one focus list. Its FocusType travels in the fragment arguments and is handed to the
 * Koin-provided FocusViewModel. The view model is connected while the fragment is resumed and
 * disconnected on pause. Its state drives the spinner, the empty message and the adapter. The
 * filter link opens FilterSettingActivity for a result, and a confirmed result replaces the view
 * model's conditions.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.setting.FilterSettingActivity
import module.WorkingState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** 焦點: today's stocks that met the chosen realtime and chip conditions, newest first; the filter opens the settings. */
class FocusFragment : Fragment(R.layout.fragment_focus) {

    companion object {
        private const val ARG_FOCUS_TYPE = "argFocusType"
        private const val REQUEST_FILTER = 1

        /**
         * Without an argument, the page shows the default focus list, which has every condition
         * on.
         */
        fun newInstance(type: FocusType = FocusType.focus()) =
            FocusFragment().apply { arguments = bundleOf(ARG_FOCUS_TYPE to type) }
    }

    /**
     * The type is read on first use. The !! throws if the fragment was created without the
     * arguments that newInstance sets.
     */
    private val focusType: FocusType by lazy { requireArguments().getParcelable<FocusType>(ARG_FOCUS_TYPE)!! }

    /**
     * parametersOf hands this page's type to the view model's Koin definition.
     */
    private val viewModel: FocusViewModel by viewModel { parametersOf(focusType) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = FocusEventAdapter()
        view.findViewById<RecyclerView>(R.id.focus_recyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        view.findViewById<TextView>(R.id.focus_filter_textView).setOnClickListener {
            startActivityForResult(FilterSettingActivity.createIntent(requireContext(), focusType), REQUEST_FILTER)
        }
        val progressBar = view.findViewById<ProgressBar>(R.id.focus_progressBar)
        val emptyText = view.findViewById<TextView>(R.id.focus_empty_textView)
        // Observing with the view's lifecycle avoids piling up observers when the view is
        // recreated. The empty message appears only after a Finished load with no events, never
        // while the list is Pending or Loading.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            progressBar.visibility = if (state.workingState == WorkingState.Loading) View.VISIBLE else View.GONE
            emptyText.visibility =
                if (state.workingState == WorkingState.Finished && state.events.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(state.events)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.connect()
    }

    override fun onPause() {
        viewModel.disconnect()
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or data-less result leaves the current conditions unchanged.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            val result = FilterSettingActivity.getSelectedResult(data)
            viewModel.changeConditions(result.realtimeCondition, result.chipCondition)
        }
    }
}

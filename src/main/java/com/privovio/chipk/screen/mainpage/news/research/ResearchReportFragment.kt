/*
 * Shows research-report notes in a pull-to-refresh list and opens a tapped note in a web view.
 * onViewCreated binds the view, builds the adapter from the row factory of the selected
 * ResearchReportVersion, and starts observing the view model's state. That state is split into two
 * de-duplicated streams: the report list feeds the adapter, and the working state drives the
 * refresh spinner and the no-auth alert. The binding exists only between onViewCreated and
 * onDestroyView.
 */
package com.privovio.chipk.screen.mainpage.news.research

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentResearchReportBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.mobilebackend.notes.CMNotesService
import module.SharedPreferencesManager
import module.WorkingState
import module.chipk.FirebaseEvent
import module.usecase.note.Note
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResearchReportFragment : Fragment(R.layout.fragment_research_report) {

    companion object {
        fun newInstance(): ResearchReportFragment {
            return ResearchReportFragment()
        }
    }

    private val viewModel: ResearchReportViewModel by viewModel()
    private var _binding: FragmentResearchReportBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView.
     */
    private val binding: FragmentResearchReportBinding
        get() = _binding!!
    /**
     * Assigned in onViewCreated before observeViewState runs, because the list observer submits to
     * it.
     */
    private lateinit var reportAdapter: ResearchReportAdapter

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentResearchReportBinding.bind(view)

        binding.reportSwipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }

        // Falls back to version A; the version's factory decides how each row is built.
        val viewHolderFactory = ResearchReportVersion.getOrDefault(
            ResearchReportVersion.A
        ).viewHolderFactory
        reportAdapter = ResearchReportAdapter(
            viewHolderFactory,
            ::onReportClick
        )
        val reportRecyclerView = binding.reportRecyclerView
        reportRecyclerView.addDividerItemDecoration(
            R.drawable.research_report_divider
        )
        reportRecyclerView.adapter = reportAdapter

        observeViewState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter first lets the RecyclerView drop its hold on reportAdapter, which
        // the fragment keeps after the view is gone.
        binding.reportRecyclerView.adapter = null
        _binding = null
    }

    private fun onReportClick(note: Note) {
        viewModel.readNote(note)
        FirebaseEvent.ClickResearchReport().logEvent()

        // If the fragment has no context, no page opens, but the note is still marked read and the
        // event still logged.
        context?.let { ctx ->
            val isPaidContent = note.price > 0
            val url = CMNotesService.getNoteContentUrl(
                SharedPreferencesManager.getInstance().getChipKServerTemplate(),
                note.id
            )
            startActivity(
                WebViewActivity.createIntent(
                    context = ctx,
                    url = url,
                    needLogin = isPaidContent,
                    from = "研究報告"
                )
            )
        }
    }

    private fun observeViewState() {
        // distinctUntilChanged stops working-state changes from resubmitting an unchanged list.
        viewModel.state.map { listState ->
            listState.reportList
        }.distinctUntilChanged()
            .observe(viewLifecycleOwner) { reports ->
                reportAdapter.submitList(reports)
            }

        viewModel.state.map { listState ->
            listState.workingState
        }.distinctUntilChanged()
            .observe(viewLifecycleOwner) { state ->
                //下拉重整
                val isRefreshing = state == WorkingState.Loading
                binding.reportSwipeRefreshLayout.isRefreshing = isRefreshing

                //需要特別考量的error
                if (state is WorkingState.Error) {
                    // Only UnauthorizedException gets extra handling; other errors just stop the
                    // spinner.
                    when (state.throwable) {
                        is UnauthorizedException -> {
                            activity?.showNoAuthAlert()
                        }
                    }
                }
            }
    }
}

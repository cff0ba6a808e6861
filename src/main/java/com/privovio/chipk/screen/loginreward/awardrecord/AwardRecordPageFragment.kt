/*
 * Lists the user's award records and routes a tapped record to a destination chosen by its reward
 * type. onViewCreated binds the view, subscribes to recordList, asks the view model to load, then
 * installs the layout manager and the adapter whose click callback does the routing. Loaded
 * records come back through the LiveData observer, which passes non-empty lists to the adapter.
 */
package com.privovio.chipk.screen.loginreward.awardrecord

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentAwardRecordPageBinding
import com.privovio.chipk.extension.gone
import com.privovio.chipk.screen.authmanual.AuthManualActivity
import com.privovio.chipk.screen.loginreward.awardrecord.adapter.RecordRecyclerAdapter
import com.privovio.chipk.screen.loginreward.main.data.RewardType
import com.privovio.chipk.screen.mainpage.media.PaidMediaPlayActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.mobilebackend.notes.CMNotesService
import module.SharedPreferencesManager
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 獎勵領取紀錄頁面
 */
class AwardRecordPageFragment : Fragment(R.layout.fragment_award_record_page) {

    /**
     * Backing field for the binding, held only between onViewCreated and onDestroyView. The
     * binding getter's !! throws if it is read outside that span.
     */
    private var _binding: FragmentAwardRecordPageBinding? = null
    private val binding: FragmentAwardRecordPageBinding
        get() = _binding!!

    private val viewModel: AwardRecordViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentAwardRecordPageBinding.bind(view)

        observerLiveData()

        viewModel.getRecordList()

        binding.prizeRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = RecordRecyclerAdapter {
                // TREASURE opens AuthManualActivity and VIDEO opens PaidMediaPlayActivity with the
                // record's itemId. The three web types share startWebViewActivity, and any other
                // type is ignored.
                when (it.type) {
                    RewardType.TREASURE -> {
                        startActivity(AuthManualActivity.createIntent(requireContext()))
                    }
                    RewardType.VIDEO -> {
                        // 導向收費影音
                        startActivity(
                            PaidMediaPlayActivity.createIntent(
                                requireContext(),
                                it.itemId,
                                true,
                                false
                            )
                        )
                    }
                    RewardType.P_COIN -> {
                        //  導向 P幣官網
                        startWebViewActivity(
                            uri = "https://www.bonus-site.example/member/bonus/",
                            needLogin = true
                        )
                    }
                    // The article address is built by CMNotesService from the stored server
                    // template and the record's itemId. Like the P coin page, it asks for login.
                    RewardType.ARTICLE -> {
                        // 導向網址
                        val articleUrl = CMNotesService.getNoteContentUrl(
                            SharedPreferencesManager.getInstance().chipKServerTemplate,
                            it.itemId
                        )

                        startWebViewActivity(
                            uri = articleUrl,
                            needLogin = true
                        )
                    }
                    // Here itemData is itself the URL. It is opened without login, unlike the
                    // other web cases.
                    RewardType.LINK -> {
                        // 導向URL Link
                        startWebViewActivity(
                            uri = it.itemData,
                            needLogin = false
                        )
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * 監聽 拿取資料狀況
     */
    private fun observerLiveData() {
        // Observing with viewLifecycleOwner stops updates once this view is destroyed, so the
        // callback never reaches a cleared binding.
        viewModel.recordList.observe(viewLifecycleOwner, Observer {
            // An empty list changes nothing: the no-item layout is not hidden, and no list is
            // submitted to the adapter.
            if (it.isNotEmpty()) {
                binding.noItemConstrainLayout.gone()

                (binding.prizeRecyclerView.adapter as RecordRecyclerAdapter).apply {
                    submitList(it)
                }
            }
        })
    }

    /**
     * 開啟 WebView Page
     */
    private fun startWebViewActivity(uri: String, needLogin: Boolean) {
        // Every web destination on this page goes through here with the same source label. Only
        // the address and the login flag vary.
        startActivity(
            WebViewActivity.createIntent(
                requireContext(),
                url = uri,
                needLogin = needLogin,
                from = "獎勵活動"
            )
        )
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    companion object {

        fun newInstance() = AwardRecordPageFragment()
    }
}

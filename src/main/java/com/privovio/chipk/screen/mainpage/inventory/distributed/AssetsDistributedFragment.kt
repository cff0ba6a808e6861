/*
 * Shows how the inventory is spread across holdings as a pie chart, a legend list and a sortable
 * stock list, and runs a broker inventory sync behind optional lock checks. Chart, list, sort and
 * refresh state come from AssetsDistributedViewModel. Broker name and last sync time come from
 * InventorySharedViewModel, which is shared with the parent screen. Header taps ask the view model
 * to re-sort and set isScrollToTop, so the next distinct list update scrolls back to the top. The
 * sync button first goes through any enabled Hodor lock or offers lock setup, with the outcome
 * arriving in onActivityResult; the paths that pass end in trySyncInventories, which subscribes to
 * InventoryDiffUseCase on disposable.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentAssetsDistributedBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.setDrawable
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewModel
import com.privovio.chipk.screen.mainpage.inventory.InventoryTab
import com.privovio.chipk.screen.mainpage.inventory.asset.AssetViewHolderEvent
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventoryChangeBrokerDialogFragment
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventorySyncResultDialogFragment
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventorySyncingDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages.BrokerAlertDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchActivity
import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncFailDialogFragment
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.chipk.utils.CHECK_PASSWORD_REQUEST_CODE
import com.privovio.chipk.utils.SET_PATTERN_LOCK_REQUEST_CODE
import com.privovio.chipk.utils.createSetBiometricLockDialog
import com.privovio.chipk.utils.createSetPatternLockDialog
import com.privovio.chipk.utils.getHodorUserId
import com.privovio.hodor.Hodor
import com.privovio.mobilebackend.chipk.variable.exceptions.HttpException
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import module.INTEGER_FORMATTER_THOUSAND_GROUPING
import module.SharedPreferencesManager
import module.chipk.FlurryModule
import module.usecase.inventory.InventoryDiffUseCase
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the change-broker dialog's listener; the dialog reaches it through the target fragment
 * set when the state observer shows it.
 */
class AssetsDistributedFragment : Fragment(R.layout.fragment_assets_distributed),
    InventoryChangeBrokerDialogFragment.InventoryChangeBrokerDialogListener {
    /**
     * Non-null only between onViewCreated and onDestroyView; binding throws if it is read outside
     * that window.
     */
    private var _binding: FragmentAssetsDistributedBinding? = null
    private val binding get() = _binding!!

    private val viewModel by viewModel<AssetsDistributedViewModel>()
    /**
     * Holds only the sync subscription; it is cleared on each new sync and in onDestroyView.
     */
    private val disposable by lazy {
        CompositeDisposable()
    }

    private val sharedViewModel by sharedViewModel<InventorySharedViewModel>()
    /**
     * Set by onResume and header taps, and consumed by updateListDetail. If a re-sort yields an
     * equal list, distinctUntilChanged drops it and the flag stays set until a later list change.
     */
    private var isScrollToTop: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        _binding = FragmentAssetsDistributedBinding.bind(view)

        binding.brokerTextView.setOnClickListener {
            viewModel.refreshCurrentInventory()
        }

        binding.syncTextView.setOnClickListener {
            val context = it.context
            val userId = getHodorUserId()
            // Any enabled lock means the user has to pass it before syncing. The result comes back
            // in onActivityResult under request code CHECK_PASSWORD_REQUEST_CODE.
            val isLockEnable = Hodor.getEnableLocks(context, userId).isNotEmpty()
            if (isLockEnable) {
                val intent = Hodor.holdTheDoor(context, userId)
                startActivityForResult(intent, CHECK_PASSWORD_REQUEST_CODE)
            } else {
                // The preference is cleared before the dialog is shown, so lock setup is offered
                // only once, whichever option the user picks.
                val isNeedPatternLockDialog =
                    SharedPreferencesManager.getInstance().isNeedShowSetPasswordDialog
                if (isNeedPatternLockDialog) {
                    SharedPreferencesManager.getInstance().isNeedShowSetPasswordDialog = false
                    createSetPatternLockDialog(context, {
                        // 前往設定圖形鎖
                        val intent = Hodor.setPatternLock(context, userId)
                        // Request code SET_PATTERN_LOCK_REQUEST_CODE is handled in onActivityResult, which offers biometric
                        // setup before syncing.
                        startActivityForResult(
                            intent,
                            SET_PATTERN_LOCK_REQUEST_CODE
                        )
                    }, {
                        // 選擇稍後
                        trySyncInventories()
                    }).show()
                } else {
                    trySyncInventories()
                }
            }
        }
        // A pull-to-refresh only reloads data; the spinner follows isRefreshing from the view
        // state.
        binding.contentSwipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        binding.assetsPieChart.initChart()
        initHeader()
        initRecyclerView()
    }

    /**
     * Runs on each return to the screen, including after the lock and fetch activities finish, so
     * data reloads and the next list update scrolls to the top.
     */
    override fun onResume() {
        viewModel.refresh()
        isScrollToTop = true
        super.onResume()
    }

    private fun initHeader() {
        binding.inventoryStockFrameLayout.setOnClickListener {
            isScrollToTop = true
            // The string argument is the column label sent with the sort event; each header sends
            // its own label and sort key.
            FlurryModule.switchSortStrategy(sharedViewModel.getInventoryMode(), "\u5eab\u5b58\u80a1")
            viewModel.clickHeader(AssetsDistributedHeader.STOCK_ID)
        }
        binding.amountFrameLayout.setOnClickListener {
            isScrollToTop = true
            FlurryModule.switchSortStrategy(sharedViewModel.getInventoryMode(), "\u80a1\u6578")
            viewModel.clickHeader(AssetsDistributedHeader.AMOUNT)
        }
        binding.marketValueDollarFrameLayout.setOnClickListener {
            isScrollToTop = true
            FlurryModule.switchSortStrategy(sharedViewModel.getInventoryMode(), "\u5e02\u503c(\u5143)")
            viewModel.clickHeader(AssetsDistributedHeader.MARKET_VALUE)
        }
        binding.proportionFrameLayout.setOnClickListener {
            isScrollToTop = true
            FlurryModule.switchSortStrategy(sharedViewModel.getInventoryMode(), "\u5360\u6bd4")
            viewModel.clickHeader(AssetsDistributedHeader.PROPORTION)
        }
    }

    private fun initRecyclerView() {
        binding.contentRecyclerView.apply {
            adapter = AssetsDistributedAdapter(::onViewHolderEvent)
            addDividerItemDecoration(R.drawable.recommend_stock_recyclerview_divider)
        }
        binding.pieChartDetailRecyclerView.adapter = PieChartDetailAdapter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Broker name and sync time are owned by the shared view model, so changes made elsewhere
        // (e.g. onBrokerChanged) show up here.
        sharedViewModel.state.observe(viewLifecycleOwner) {
            binding.brokerTextView.text = it.selectedBrokerName
            binding.syncTimeTextView.text = it.lastInventorySyncTime
        }

        // Only real list changes reach updateListDetail, so refresh-flag or chart-only emissions
        // neither resubmit the list nor consume isScrollToTop.
        viewModel.state
            .map(AssetsDistributedViewState::distributedList)
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, ::updateListDetail)

        // Runs on every emission, so the header icons and chart are rebuilt even when the list is
        // unchanged.
        viewModel.state.observe(viewLifecycleOwner) {
            updateHeaderDrawable(it)
            updateChartData(it)
            binding.contentSwipeRefreshLayout.isRefreshing = it.isRefreshing
            // 是否顯示切換券商 Dialog
            if (it.isShowChangeBrokerDialog) {
                InventoryChangeBrokerDialogFragment.newInstance()
                    .apply {
                        setTargetFragment(this@AssetsDistributedFragment, 0)
                    }.showDialog(parentFragmentManager)
                // Resets the flag right after showing the dialog, so later emissions such as
                // refresh toggles don't open it again.
                viewModel.setNotShowChangeBrokerDialog()
            }
        }
    }

    /**
     * Rebuilds the legend list and the pie data from scratch on each call; the chart keeps no
     * earlier data set.
     */
    private fun updateChartData(viewState: AssetsDistributedViewState) {
        //Set up pieChartDetail
        val adapter = binding.pieChartDetailRecyclerView.adapter as PieChartDetailAdapter
        adapter.submitList(viewState.pieChatDetailData)

        //Set up pieChart
        val dataSet = PieDataSet(viewState.pieEntryList.toMutableList(), "\u8cc7\u7522\u5206\u4f48")
        dataSet.setDrawValues(false)
        // A zero shift keeps a tapped slice from being pushed outward.
        dataSet.selectionShift = 0f
        // Resource ids are resolved to color ints; the chart assigns them to entries in order and
        // cycles them when there are more entries than colors.
        val pieChartColorIdToIntArray = pieChartColors.map { ContextCompat.getColor(requireContext(), it) }
        dataSet.colors = pieChartColorIdToIntArray
        binding.assetsPieChart.data = PieData(dataSet)
        binding.assetsPieChart.invalidate() // refresh
        binding.chartTitleTextView.visibility = View.VISIBLE

        // NaN (for example from a 0/0 total) and exactly 0.0 both show "-"; any other total is
        // formatted with thousands grouping.
        val marketValue =
            if (!viewState.totalMarketValue.isNaN() && viewState.totalMarketValue != 0.0)
                INTEGER_FORMATTER_THOUSAND_GROUPING.format(viewState.totalMarketValue) else "-"
        binding.totalMarketValueTextView.text = marketValue
    }

    /**
     * Every header first gets the neutral sort icon, then only the header matching the current
     * strategy gets that strategy's icon; an unmatched strategy leaves all four neutral.
     */
    private fun updateHeaderDrawable(viewState: AssetsDistributedViewState) {

        val textViewList = listOf(
            binding.inventoryStockTextView,
            binding.amountTextView,
            binding.marketValueDollarTextView,
            binding.proportionTextView
        )

        textViewList.forEach {
            it.setDrawable(0, 0, R.drawable.btn_sort_normal, 0)
        }

        when (viewState.sortStrategy) {
            is AssetsDistributedSortStrategy.StockId -> binding.inventoryStockTextView
            is AssetsDistributedSortStrategy.Amount -> binding.amountTextView
            is AssetsDistributedSortStrategy.MarketValue -> binding.marketValueDollarTextView
            is AssetsDistributedSortStrategy.Proportion -> binding.proportionTextView
            else -> null
        }?.setDrawable(0, 0, viewState.sortStrategy.drawableResourceId, 0)
    }

    private fun updateListDetail(
        data: List<DistributedData>
    ) {
        // The empty text and the list are shown mutually exclusively.
        binding.emptyTextView.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        binding.contentRecyclerView.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
        val adapter = binding.contentRecyclerView.adapter as AssetsDistributedAdapter
        adapter.submitList(data)

        if (isScrollToTop) {
            // The scroll is posted to the list's queue instead of run inline, and the flag is
            // cleared at once, so only this update scrolls.
            binding.contentRecyclerView.post {
                binding.contentRecyclerView.scrollToPosition(0)
            }
            isScrollToTop = false
        }
    }

    override fun onDestroyView() {
        // The subscription is cleared before the binding is dropped, which stops sync callbacks
        // from this subscription from reaching views after teardown.
        disposable.clear()
        _binding = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A detached fragment returns early, so no sync or dialog is started.
        val context = context ?: return
        // A lock check or setup that is cancelled or fails gives a non-OK result, and then nothing
        // happens.
        val isOk = resultCode == Activity.RESULT_OK

        when (requestCode) {
            // 看盤密碼
            CHECK_PASSWORD_REQUEST_CODE -> {
                if (isOk) {
                    trySyncInventories()
                }
            }
            // 建立看盤密碼
            SET_PATTERN_LOCK_REQUEST_CODE -> {
                if (isOk) {
                    val isSupportBiometric = Hodor.isDeviceSupportBiometric(context)
                    if (isSupportBiometric) {
                        val biometricDialog = createSetBiometricLockDialog(context, {
                            // '前往設定'
                            Hodor.enableBiometric(context, getHodorUserId())
                            // 同步庫存
                            trySyncInventories()
                        }, {
                            // '手動輸入密碼'
                            // 同步庫存
                            trySyncInventories()
                        })
                        biometricDialog.show()
                    } else {
                        // 不支援使用指紋, 直接開始同步
                        trySyncInventories()
                    }
                }
            }
        }
    }

    /**
     * Only CHECK_STOCK is handled; other events are ignored here.
     */
    private fun onViewHolderEvent(event: AssetViewHolderEvent, item: DistributedData) {
        val context = context ?: return
        when (event) {
            AssetViewHolderEvent.CHECK_STOCK -> {
                val adapter = binding.contentRecyclerView.adapter as AssetsDistributedAdapter
                // Ids are deduplicated by stockId, and names use the same deduplication so both
                // lists stay index-aligned. For example, a list A, B, A, C gives ids [A, B, C],
                // and tapping C opens index 2.
                val stockIdList = adapter.currentList.distinctBy(DistributedData::stockId)
                    .map(DistributedData::stockId)
                val stockNameList = adapter.currentList.distinctBy(DistributedData::stockId)
                    .map(DistributedData::stockName)
                val current = stockIdList.indexOf(item.stockId)
                val intent =
                    StockBargainingChipActivity.createCheckTrialLimitIntent(
                        context,
                        stockIdList,
                        stockNameList,
                        current,
                        SubPageTab.Realtime
                    )
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    /**
     * A non-blank broker alert message blocks the sync and is shown instead; only a blank message
     * starts the syncing dialog and the request.
     */
    fun trySyncInventories() {
        val brokerAlertMessage = sharedViewModel.getBrokerAlertMessage()

        if (brokerAlertMessage.isBlank()) {
            // Logs the broker name as currently shown in brokerTextView.
            FlurryModule.syncAtInventoryFragment(
                binding.brokerTextView.text.toString(),
                InventoryTab.AssetsDistributed.title
            )

            val brokerSyncingFragment = InventorySyncingDialogFragment.newInstance()
                .apply {
                    // The syncing dialog is targeted at this fragment and is dismissed in
                    // doFinally of the request.
                    setTargetFragment(this@AssetsDistributedFragment, 0)
                }

            brokerSyncingFragment.showDialog(parentFragmentManager)

            syncInventories(brokerSyncingFragment)
        } else {
            // 顯示自定義訊息
            BrokerAlertDialogFragment.newInstance(brokerAlertMessage)
                .showDialog(parentFragmentManager)
        }
    }

    private fun syncInventories(dialog: InventorySyncingDialogFragment) {
        // Clearing first disposes any earlier sync subscription, so starting a new sync cancels
        // the previous one.
        disposable.clear()

        // A use case is fetched from Koin for each sync and released in doFinally once this
        // subscription ends.
        val inventoryDiffUseCase = getKoin().get<InventoryDiffUseCase>()

        inventoryDiffUseCase.getInventoryDiff()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                viewModel.refresh()
                dialog.dismiss()
                // release
                inventoryDiffUseCase.disposeAll()
            }
            .subscribe({ result ->
                // 顯示同步結果
                InventorySyncResultDialogFragment.newInstance(result)
                    .showDialog(parentFragmentManager)
                // The sync time is updated only on success, after the result dialog is queued.
                sharedViewModel.setLastInventorySyncTime()
            }, {
                showErrorDialog(it)
            }).addTo(disposable)
    }

    /**
     * Parameter and authorization errors show the no-auth alert; any other error shows a sync-fail
     * dialog with an empty title and a fixed message string.
     */
    private fun showErrorDialog(t: Throwable) {
        when (t) {
            is HttpException.ParameterException,
            is HttpException.AuthorizeException -> {
                requireActivity().showNoAuthAlert()
            }
            else -> {
                InventorySyncFailDialogFragment.newInstance(
                    title = "",
                    message = "\u5238\u5546\u7cfb\u7d71\u5fd9\u788c\u4e2d\uff0c\u66ab\u6642\u7121\u6cd5\u9032\u884c\u540c\u6b65\u3002\n\u8acb\u60a8\u7a0d\u5f8c\u518d\u5617\u8a66\uff0c\u8b1d\u8b1d\u3002"
                ).showDialog(parentFragmentManager)
            }
        }
    }

    /**
     * Called by the change-broker dialog; storing the name updates brokerTextView through the
     * shared state observer, then the data reloads for that broker.
     */
    override fun onBrokerChanged(selectedName: String) {
        FlurryModule.selectBroker(InventoryTab.AssetsDistributed.title, selectedName)
        sharedViewModel.setSelectedBrokerName(selectedName)
        viewModel.refresh()
    }

    /**
     * Uses request code 0, which onActivityResult has no branch for, so on return only onResume's
     * refresh runs.
     */
    override fun onImportOtherBroker() {
        val context = requireContext()
        val intent = InventoryFetchActivity.createIntent(context)
        startActivityForResult(intent, 0)
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state comes from the view models.
         */
        @JvmStatic
        fun newInstance() = AssetsDistributedFragment()
    }
}

/*
 * Shows the selected broker's intraday profit and loss: a sort header, a per-stock list, a
 * daily-income bar chart and a total-income figure, with screenshot sharing and inventory sync.
 * View state comes from viewModel.state through flowableObserver, and subscribeViewState maps it
 * into separate Rx bindings, one per field, most of them filtered by distinctUntilChanged. Those
 * bindings live in viewStateDisposable, which is cleared with the view. The shared view model
 * supplies the broker name and last sync time, and a change of broker name triggers a refresh. A
 * sync tap goes through the Hodor lock checks, then trySyncInventories, then syncInventories, with
 * onActivityResult resuming the flow after an unlock or lock setup.
 */
package com.privovio.chipk.screen.mainpage.inventory.intraday

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.privovio.chipk.R
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.internal.FlowableObserver
import com.privovio.chipk.model.EntryExtraData
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewModel
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewState
import com.privovio.chipk.screen.mainpage.inventory.InventoryTab
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventoryChangeBrokerDialogFragment
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventorySyncResultDialogFragment
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventorySyncingDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages.BrokerAlertDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchActivity
import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncFailDialogFragment
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.setTableChartSharedSetting
import com.privovio.chipk.utils.CHECK_PASSWORD_REQUEST_CODE
import com.privovio.chipk.utils.SET_PATTERN_LOCK_REQUEST_CODE
import com.privovio.chipk.utils.createSetBiometricLockDialog
import com.privovio.chipk.utils.createSetPatternLockDialog
import com.privovio.chipk.utils.getHodorUserId
import com.privovio.hodor.Hodor
import com.privovio.mobilebackend.chipk.variable.exceptions.HttpException
import com.github.mikephil.charting.data.BarDataSet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import module.INTEGER_SIGNED_THOUSAND_GROUPING_FORMATTER
import module.SharedPreferencesManager
import module.charts.ChartLegend
import module.charts.addMonthLimitLineAndLabel
import module.charts.components.CustomCombinedChart
import module.charts.formatter.LargeValueFormatter
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.getShareStockIntent
import module.screenshot.getScreenshot
import module.usecase.inventory.InventoryDiffUseCase
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class InventoryIntradayStatsFragment : Fragment(R.layout.fragment_inventory_intraday_stats),
    InventoryChangeBrokerDialogFragment.InventoryChangeBrokerDialogListener {

    /**
     * Gives the fragment a non-null arguments Bundle from construction on, so later reads of
     * arguments never meet null.
     */
    init {
        arguments = Bundle()
    }

    private val viewModel: InventoryIntradayStatViewModel by viewModel()

    private val sharedViewModel: InventorySharedViewModel by sharedViewModel()

    /**
     * Lazy, so it is first built inside subscribeViewState when the bindings read flowable.
     * observeBy(viewLifecycleOwner) binds it to the view lifecycle only afterwards, at the end of
     * onViewCreated.
     */
    private val flowableObserver: FlowableObserver<InventoryIntradayStatViewState> by lazy {
        FlowableObserver(viewModel.state)
    }

    /**
     * for [viewModel.state]
     */
    private val viewStateDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Intraday 的 adapter
     */
    private val intradayAdapter: IntradayAdapter by lazy {
        IntradayAdapter {
            onItemClicked(it)
        }
    }

    /**
     * 同步庫存用
     */
    private val disposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Intraday 的 header 們
     */
    private val headerAdapter by lazy {
        HeaderAdapter { onHeaderClicked(it) }
    }

    /**
     * True at start and after every header click. The next list commit consumes it and scrolls to
     * the top once, so ordinary refreshes keep the scroll position.
     */
    private var scrollToTop = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * 截圖分享按鈕
         */
        requireView().findViewById<Button>(R.id.photo_share_button).setOnClickListener {
            shareScreenshot()
        }
        requireView().apply {
            findViewById<TextView>(R.id.broker_textView).setOnClickListener {
                viewModel.refreshCurrentInventory()
            }
            findViewById<TextView>(R.id.info_intraday_income_textView).setOnClickListener {
                showInfoDialog()
            }
            findViewById<SwipeRefreshLayout>(R.id.content_swipeRefreshLayout).setOnRefreshListener {
                viewModel.refresh()
            }
            val headerRecyclerView = findViewById<RecyclerView>(R.id.header_recyclerView).apply {
                adapter = headerAdapter
            }
            // Turns off item animation on the header row, so replacing its single item through
            // submitList redraws it without the default change animation.
            headerRecyclerView.itemAnimator = null
            val intradayAdapter = intradayAdapter
            findViewById<RecyclerView>(R.id.content_recyclerView).apply {
                adapter = intradayAdapter
            }
            /**
             * 同步前先確認手勢鎖
             */
            findViewById<TextView>(R.id.sync_textView).setOnClickListener {
                val context = it.context
                val userId = getHodorUserId()
                // Any enabled lock (pattern or biometric) must be passed before syncing; the sync
                // then resumes in onActivityResult under request code CHECK_PASSWORD_REQUEST_CODE.
                val isSetLock = Hodor.getEnableLocks(context, userId).isNotEmpty()
                if (isSetLock) {
                    // 解鎖後同步
                    Hodor.holdTheDoor(context, userId).run {
                        startActivityForResult(this, CHECK_PASSWORD_REQUEST_CODE)
                    }
                    return@setOnClickListener
                }
                // Reached only when no lock is enabled. The flag is turned off before the prompt
                // is shown, so the set-lock prompt appears at most once even if the user declines
                // it.
                val spfManager = SharedPreferencesManager.getInstance()
                val isNeedSetLock = spfManager.isNeedShowSetPasswordDialog()
                if (isNeedSetLock) {
                    spfManager.setNeedShowSetPasswordDialog(false)
                    createSetPatternLockDialog(
                        context,
                        {
                            // 設定手勢鎖
                            Hodor.setPatternLock(context, userId).run {
                                // After the pattern lock is set, request code SET_PATTERN_LOCK_REQUEST_CODE in
                                // onActivityResult may offer biometrics and then syncs.
                                startActivityForResult(this, SET_PATTERN_LOCK_REQUEST_CODE)
                            }
                        }, {
                            // Second callback: the user skips setting a lock, so the sync goes
                            // ahead at once.
                            trySyncInventories()
                        }
                    ).show()
                } else {
                    trySyncInventories()
                }
            }
            /**
             * Intraday 的圖表
             */
            val legend = ChartLegend.BarLegend(
                "每日損益(元)",
                R.color.price_go_up,
                R.color.price_go_down
            )
            // The layout is new on every onViewCreated, so adding the legend label here never
            // duplicates it.
            val legendLayout = findViewById<LinearLayout>(R.id.legend_linearLayout)
            legendLayout.addView(legend.getLabelView(legendLayout))
            findViewById<CustomCombinedChart>(R.id.intraday_income_customCombinedChart)
                .apply {
                    // After the shared chart settings, the left axis forces exactly 3 evenly
                    // spaced labels (force = true), leaves 5% padding above and below the data,
                    // and formats values with LargeValueFormatter. The right axis is disabled so
                    // only one scale shows.
                    setTableChartSharedSetting()
                    axisLeft.apply {
                        spaceTop = 5f
                        spaceBottom = 5f
                        setLabelCount(3, true)
                        valueFormatter = LargeValueFormatter()
                    }
                    axisRight.apply {
                        isEnabled = false
                    }
                }
        }
        // The Rx bindings are attached first; then flowableObserver is tied to the view lifecycle.
        subscribeViewState()
        flowableObserver.observeBy(viewLifecycleOwner)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These observers use viewLifecycleOwner, so they stop when the view is destroyed. Each
        // shared-state update rewrites the broker name and the last-sync-time text.
        sharedViewModel.state.observe(viewLifecycleOwner, Observer<InventorySharedViewState> {
            requireView().apply {
                findViewById<TextView>(R.id.broker_textView)?.text = it.selectedBrokerName
                findViewById<TextView>(R.id.last_sync_time_textView)?.text =
                    it.lastInventorySyncTime
            }
        })
        // Mapping to the broker name and applying distinctUntilChanged means a new sync time alone
        // does not refresh, but a different broker does. If the shared state already holds a
        // value, its first delivery also triggers one refresh.
        sharedViewModel.state.map { it.selectedBrokerName }
            .distinctUntilChanged()
            .observe(viewLifecycleOwner, Observer {
                viewModel.refresh()
            })
    }

    private fun shareScreenshot() {
        FirebaseEvent.ClickShareScreenShot.logEvent()
        // Captures the hosting activity's screen and hands it to a share intent built by
        // getShareStockIntent.
        val screenshot = requireActivity().getScreenshot()
        val intent = getShareStockIntent(screenshot, requireContext())
        startActivity(intent)
    }

    private fun showInfoDialog() {
        context?.run {
            AlertDialog.Builder(this)
                .setMessage(R.string.inventory_intraday_info)
                .setPositiveButton(R.string.i_know, null)
                .show()
        }
    }

    /**
     * Passes the whole current list, in display order, so the detail screen can page through it.
     * For example, with ids [A, B, C] and B clicked, targetIndex is 1, and the screen opens on the
     * Realtime sub-tab.
     */
    private fun onItemClicked(intradayStat: IntradayStat) {
        context?.run {
            val intentSnapshot = intradayAdapter.currentList
            val stockIds = intentSnapshot.map { it.stockId }
            val stockNames = intentSnapshot.map { it.stockName }
            val targetIndex = stockIds.indexOf(intradayStat.stockId)
            StockBargainingChipActivity.createCheckTrialLimitIntent(context,
                stockIds,
                stockNames,
                targetIndex,
                SubPageTab.Realtime
            ).also { startActivity(it) }
        }
    }

    private fun onHeaderClicked(header: Header) {
        // Set before clickHeader, so the list produced by the new sort strategy scrolls back to
        // the top.
        scrollToTop = true
        viewModel.clickHeader(header)
    }

    private fun trySyncInventories() {
        // A non-blank broker alert message blocks the sync and is shown in
        // BrokerAlertDialogFragment instead. A blank message logs the sync event with the broker
        // text, then opens the syncing dialog and starts the sync.
        val brokerAlertMessage = sharedViewModel.getBrokerAlertMessage()
        if (brokerAlertMessage.isBlank()) {
            val brokerText = requireView().findViewById<TextView>(R.id.broker_textView)
            FlurryModule.syncAtInventoryFragment(
                brokerText.text.toString(),
                InventoryTab.AssetsDistributed.title
            )
            val inventorySyncingDialog = InventorySyncingDialogFragment.newInstance()
            // The syncing dialog stays up until doFinally in syncInventories dismisses it.
            inventorySyncingDialog.setTargetFragment(this, 0)
            inventorySyncingDialog.showDialog(parentFragmentManager)
            syncInventories(inventorySyncingDialog)
        } else {
            val bottomSheetDialogFragment =
                BrokerAlertDialogFragment.newInstance(brokerAlertMessage)
            bottomSheetDialogFragment.showDialog(parentFragmentManager)
        }
    }

    private fun syncInventories(inventorySyncingDialog: InventorySyncingDialogFragment) {
        // Disposes any earlier sync before starting this one. The use case is fetched from Koin on
        // every call.
        disposable.clear()
        val useCase: InventoryDiffUseCase = getKoin().get()
        // Work runs on the io scheduler and results come back on the main thread. doFinally runs
        // after the success or error callback, and also on disposal. So it refreshes, dismisses
        // the syncing dialog and calls disposeAll whatever the outcome.
        useCase.getInventoryDiff().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                viewModel.refresh()
                inventorySyncingDialog.dismiss()
                useCase.disposeAll()
            }.subscribe({
                // On success, the result dialog is shown for the emitted diff and the shared view
                // model records a new last sync time, before doFinally refreshes.
                val dialog: InventorySyncResultDialogFragment =
                    InventorySyncResultDialogFragment.newInstance(
                        it
                    )
                dialog.showDialog(
                    parentFragmentManager
                )
                sharedViewModel.setLastInventorySyncTime()
            }, {
                showErrorDialog(it)
            }).addTo(disposable)
    }

    private fun showErrorDialog(t: Throwable) {
        // Parameter or authorization errors lead to the activity's no-auth alert. Every other
        // error shows InventorySyncFailDialogFragment with an empty first argument and a fixed
        // broker-busy message.
        if (t is HttpException.ParameterException || t is HttpException.AuthorizeException) {
            requireActivity().showNoAuthAlert()
        } else {
            InventorySyncFailDialogFragment.newInstance(
                "",
                "券商系統忙碌中，暫時無法進行同步。\n請您稍後再嘗試，謝謝。"
            ).showDialog(
                parentFragmentManager
            )
        }
    }

    private fun subscribeViewState() {
        /**
         * sort strategy binding
         */
        flowableObserver.flowable.map { it.sortStrategy }
            .distinctUntilChanged()
            .subscribeBy {
                headerAdapter.submitList(listOf(it))
            }.addTo(viewStateDisposable)
        /**
         * swipe refresh binding
         */
        flowableObserver.flowable.map { it.isRefreshing }
            .distinctUntilChanged()
            .subscribeBy { isRefreshing ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.content_swipeRefreshLayout).isRefreshing =
                    isRefreshing
            }.addTo(viewStateDisposable)
        /**
         * list stats binding
         */
        flowableObserver.flowable.map { state ->
            state.intradayStats
        }
            .subscribeBy { stats ->
                intradayAdapter.submitList(stats) {
                    if (scrollToTop) {
                        // Reset before scrolling, so only the first commit after a header click
                        // (or the first load) scrolls. view?. skips the scroll if the view is
                        // already gone when the callback runs.
                        scrollToTop = false
                        view?.findViewById<RecyclerView>(R.id.content_recyclerView)?.scrollToPosition(0)
                    }
                }
            }.addTo(viewStateDisposable)
        /**
         * chart binding
         */
        flowableObserver.flowable.map { it.chartData }
            .distinctUntilChanged()
            .subscribeBy {
                val chart =
                    requireView().findViewById<CustomCombinedChart>(R.id.intraday_income_customCombinedChart)
                // The chart is redrawn only when the chart data object changes.
                chart.data = it
                chart.invalidate()
                // Only the first bar data set is read for dates. Each entry carrying
                // EntryExtraData becomes x to Calendar (for example x = 3f paired with that
                // entry's time), and entries without it are dropped. toMap keeps the last pair for
                // a repeated x.
                val barEntries = it?.barData?.dataSets?.firstOrNull()
                (barEntries as? BarDataSet)?.run {
                    val pairs = this.values.mapNotNull { barEntry ->
                        val data = barEntry.data as? EntryExtraData ?: return@mapNotNull null
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = data.timeInMilliseconds
                        barEntry.x to calendar
                    }.toMap()
                    val gridColor =
                        ContextCompat.getColor(chart.context?: return@subscribeBy, R.color.table_chart_grid)
                    val xAxis = chart.xAxis
                    val isShowLastLabel = true
                    // Draws month limit lines and labels from the x-to-date map in the grid
                    // colour, with the last label shown.
                    xAxis.addMonthLimitLineAndLabel(
                        it,
                        pairs,
                        gridColor,
                        isShowLastLabel
                    )
                }

            }.addTo(viewStateDisposable)
        /**
         * income binding
         */
        flowableObserver.flowable.map { state ->
            state.intradayIncome
        }
            .subscribeBy {
                // Positive income uses the rise colour and negative the fall colour. Zero and NaN
                // fall to white, because comparisons with NaN are false. With no context, white is
                // used directly.
                val color = when {
                    it > 0 -> R.color.price_go_up
                    it < 0 -> R.color.price_go_down
                    else -> R.color.white
                }.let { resource ->
                    context?.run { ContextCompat.getColor(this, resource) } ?: Color.WHITE
                }
                requireView().findViewById<TextView>(R.id.intraday_income_textView)
                    .setTextColor(color)
                // NaN shows "-". Otherwise the value, for example -1234.0, goes through
                // INTEGER_SIGNED_THOUSAND_GROUPING_FORMATTER into R.string.dollar_placeholder.
                requireView().findViewById<TextView>(R.id.intraday_income_textView).text =
                    if (it.isNaN()) {
                        "-"
                    } else {
                        getString(
                            R.string.dollar_placeholder,
                            INTEGER_SIGNED_THOUSAND_GROUPING_FORMATTER.format(it)
                        )
                    }
            }.addTo(viewStateDisposable)
        /**
         * change broker binding
         */
        flowableObserver.flowable.map { it.isShowChangeBrokerDialog }
            .distinctUntilChanged()
            .subscribeBy { show ->
                if (!show) {
                    return@subscribeBy
                }
                val dialog = InventoryChangeBrokerDialogFragment.newInstance()
                // This fragment implements InventoryChangeBrokerDialogListener and is set as the
                // dialog's target.
                dialog.setTargetFragment(this, 0)
                dialog.showDialog(parentFragmentManager)
                viewModel.setNotShowChangeBrokerDialog()
            }.addTo(viewStateDisposable)
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads broker name and sync time into the shared state before the view
        // model resumes.
        sharedViewModel.updateBrokerNameAndSyncTime()
        viewModel.resume()
    }

    override fun onPause() {
        // The view model is paused before the fragment's own onPause runs.
        viewModel.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // clear, not dispose, so subscribeViewState can add new bindings to the same composite
        // when the view is recreated.
        viewStateDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Both composites are disposed permanently here, so nothing can be added to them
        // afterwards.
        viewStateDisposable.dispose()
        disposable.dispose()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing happens without a context. A result other than RESULT_OK leaves both branches
        // idle, so a cancelled unlock or lock setup never syncs.
        context?.run {
            val isResultOK = (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                // 解鎖完成
                CHECK_PASSWORD_REQUEST_CODE -> {
                    if (isResultOK) {
                        trySyncInventories()
                    }
                }
                // 手勢鎖設定完成
                SET_PATTERN_LOCK_REQUEST_CODE -> {
                    if (isResultOK) {
                        // Biometrics are offered only on supported devices, and both choices end
                        // in a sync. Unsupported devices sync straight away.
                        val shouldShowDialog = Hodor.isDeviceSupportBiometric(this)
                        if (shouldShowDialog) {
                            createSetBiometricLockDialog(this, {
                                Hodor.enableBiometric(this, getHodorUserId())
                                trySyncInventories()
                            }, {
                                trySyncInventories()
                            }).show()
                        } else {
                            trySyncInventories()
                        }
                    }
                }
            }
        }
    }

    override fun onBrokerChanged(selectedName: String) {
        // Logs the choice, stores the broker name in the shared view model, then refreshes this
        // tab.
        FlurryModule.selectBroker(InventoryTab.IntradayStats.title, selectedName)
        sharedViewModel.setSelectedBrokerName(selectedName)
        viewModel.refresh()
    }

    override fun onImportOtherBroker() {
        // Opens the import screen for another broker, using the request code from RequestCode.
        startActivityForResult(
            InventoryFetchActivity.createIntent(requireContext()),
            RequestCode.INVENTORY_FETCH_ACTIVITY.code
        )
    }

    companion object {
        fun newInstance() = InventoryIntradayStatsFragment()
    }

    /**
     * Maps request purposes to the integer codes passed to startActivityForResult.
     * INVENTORY_FETCH_ACTIVITY uses 0.
     */
    enum class RequestCode(val code: Int) {
        /**
         * 到匯入其他券商的頁面
         */
        INVENTORY_FETCH_ACTIVITY(0)
    }
}

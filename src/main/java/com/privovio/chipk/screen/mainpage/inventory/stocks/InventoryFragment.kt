/*
 * Shows the user's stock inventory in a RecyclerView that switches between a one-column list and a
 * two-column grid, with sortable column headers and a flow that syncs holdings from a broker. Data
 * moves in a loop: sharedViewModel.state is forwarded into viewModel, and each viewModel.state
 * emission is rendered by the broker header, the shared-state diff, the alert overlay and the
 * adapter, in that order. previousInventorySharedViewState remembers the last rendered shared
 * state so that only the parts that changed are redrawn. isScrollToTop is set by state changes and
 * onResume and is consumed once the next list has been committed. A sync may first pass through a
 * lock check via Hodor and onActivityResult before trySyncInventories and syncInventories run the
 * Rx chain held in disposable.
 */
package com.privovio.chipk.screen.mainpage.inventory.stocks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager
import com.privovio.chipk.R
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewModel
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewState
import com.privovio.chipk.screen.mainpage.inventory.InventoryTab
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.FloatingActionButtonEvent
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryDisplayMode
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryPageType
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.MainForcePeriod
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.SortStrategy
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
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import module.SharedPreferencesManager
import module.WorkingState
import module.chipk.FlurryModule
import module.recyclerview.GridItemDecoration
import module.usecase.inventory.InventoryDiffUseCase
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.KoinContextHandler

/**
 * Acts as the listener for the change-broker and sync-fail dialogs. Those dialogs are shown with
 * setTargetFragment(this), so their callbacks arrive at onBrokerChanged, onImportOtherBroker,
 * positiveChoice and negativeChoice below.
 */
class InventoryFragment : Fragment(R.layout.fragment_inventory),
                           InventoryChangeBrokerDialogFragment.InventoryChangeBrokerDialogListener,
                           InventorySyncFailDialogFragment.InventorySyncFailDialogListener {

    /**
     * Divider used in list mode. Lazy keeps whatever the first access returns, and that includes
     * null when no context is attached at that moment. The first access comes from
     * changeItemDecoration, which runs from a view-lifecycle observer while the fragment is
     * attached. It throws if the divider drawable cannot be loaded.
     */
    private val listItemDecoration by lazy {
        context?.let { context ->
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat
                        .getDrawable(context, R.drawable.recommend_stock_recyclerview_divider)
                        ?: throw NullPointerException("Divider cannot be null")
                )
            }
        }
    }

    /**
     * Spacing decoration used in grid mode. It reads resources, so it must first be touched only
     * while the fragment is attached. It is created once and reused on every switch back to grid.
     */
    private val gridItemDecoration by lazy {
        GridItemDecoration(
            resources,
            largePadding = 13,
            middlePadding = 21,
            extraLargePadding = 14,
            smallPadding = 9
        )
    }

    /**
     * Koin's sharedViewModel takes this instance from the activity's ViewModelStore, so other
     * fragments of the same activity see the same sort strategy, page type, display mode and
     * broker state.
     */
    private val sharedViewModel by sharedViewModel<InventorySharedViewModel>()

    /**
     * Fragment-scoped view model. It receives the shared state and emits the combined
     * InventoryViewState that drives all rendering here.
     */
    private val viewModel by viewModel<InventoryViewModel>()

    // Variables
    private lateinit var inventoryStockAdapter: InventoryStockAdapter
    /**
     * Assigned in onViewCreated before the observers in onActivityCreated can fire.
     * onLayoutStateChanged changes only its spanCount, between LIST_SPAN_COUNT (1) and
     * GRID_SPAN_COUNT (2). The same instance is also handed to the adapter.
     */
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Null means nothing has been rendered yet. That makes every change flag in
     * onInventorySharedViewStateChanged true, so the first emission draws the sort icons, the
     * layout and the header in full.
     */
    private var previousInventorySharedViewState: InventorySharedViewState? = null

    // 是否需要滾動至最頂，當 tab 改變，搜尋排序策略改變，須將清單移動至頂部。
    private var isScrollToTop = false

    // 主力買賣超 dialog
    private var isShowMainPageDialog = false
    /**
     * Holds the subscription of the running sync. syncInventories clears it before each new sync,
     * and onDestroy disposes it.
     */
    private val disposable = CompositeDisposable()

    /**
     * Reset on every view creation, so the statistics dialog in addStartDialog can appear once for
     * each new view, after its first list update.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isShowMainPageDialog = true
        /**
         * 選擇券商。
         */
        requireView().findViewById<TextView>(R.id.broker_textView).setOnClickListener {
            // Asks the view model to refresh the current inventory. The change-broker dialog
            // itself is shown only by the viewModel.state observer, when isShowChangeBrokerDialog
            // is set.
            viewModel.refreshCurrentInventory()
        }

        /**
         * 同步庫存。
         */
        requireView().findViewById<TextView>(R.id.sync_textView).setOnClickListener { view ->
            val context = view.context
            // The same user id is used for the lock lookup, the unlock intent, pattern setup and,
            // later, enabling biometrics.
            val hodorUserId = getHodorUserId()
            val enableLocks =
                Hodor.getEnableLocks(context, hodorUserId)
            // If any lock is enabled, the user must unlock first. The sync then continues in
            // onActivityResult with request CHECK_PASSWORD_REQUEST_CODE.
            if (enableLocks.isNotEmpty()) {
                //show Hodor action view.
                val intent = Hodor.holdTheDoor(context, hodorUserId)
                // Hodor unlock request code.
                startActivityForResult(intent, CHECK_PASSWORD_REQUEST_CODE)
            } else {
                // The flag is cleared before the dialog is shown. The hint therefore appears at
                // most once, even if the user dismisses it without choosing. Choosing to set a
                // pattern continues in onActivityResult with SET_PATTERN_LOCK_REQUEST_CODE.
                if (SharedPreferencesManager.getInstance().isNeedShowSetPasswordDialog()) {
                    //show hint dialog for setting up Hodor only once.
                    SharedPreferencesManager.getInstance().setNeedShowSetPasswordDialog(false)
                    //No lock is enabled, show hint dialog for user to set password
                    createSetPatternLockDialog(
                        context,
                        onPositive = {
                            val intent =
                                Hodor.setPatternLock(context, hodorUserId)
                            // Set pattern password request code.
                            startActivityForResult(
                                intent,
                                SET_PATTERN_LOCK_REQUEST_CODE
                            )
                        },
                        onNegative = {
                            //normal sync process if user press skip.
                            trySyncInventories()
                        }).show()
                } else {
                    //normal sync process.
                    trySyncInventories()
                }
            }
        }

        /**
         * Sortable header.
         */
        requireView().findViewById<FrameLayout>(R.id.sortableHeaderButton1_frameLayout)
            .setOnClickListener {
                // Each header button maps to one SortableHeader. onSortableHeaderClicked turns
                // that into the next SortStrategy.
                onSortableHeaderClicked(sortableHeader = SortableHeader.STOCK)
            }
        requireView().findViewById<FrameLayout>(R.id.sortableHeaderButton2_frameLayout)
            .setOnClickListener {
                onSortableHeaderClicked(sortableHeader = SortableHeader.PRICE)
            }
        requireView().findViewById<FrameLayout>(R.id.sortableHeaderButton3_frameLayout)
            .setOnClickListener {
                onSortableHeaderClicked(sortableHeader = SortableHeader.PRICE_CHANGED_PERCENTAGE)
            }
        // The one-period chip header and the one-day chip header below both toggle the same
        // ONE_DAY_CHIP_CONCENTRATION sort. This is why the drawable methods update both of their
        // text views together.
        requireView().findViewById<FrameLayout>(R.id.one_period_chip_sortable_header_button_frameLayout)
            .setOnClickListener {
                onSortableHeaderClicked(sortableHeader = SortableHeader.ONE_DAY_CHIP_CONCENTRATION)
            }

        /**
         * Sortable header (籌碼).
         */
        requireView().findViewById<FrameLayout>(R.id.one_day_chip_sortable_header_frameLayout)
            .setOnClickListener {
                onSortableHeaderClicked(sortableHeader = SortableHeader.ONE_DAY_CHIP_CONCENTRATION)
            }
        requireView().findViewById<FrameLayout>(R.id.five_day_chip_sortable_header_frameLayout)
            .setOnClickListener {
                onSortableHeaderClicked(sortableHeader = SortableHeader.FIVE_DAY_CHIP_CONCENTRATION)
            }
        requireView().findViewById<FrameLayout>(R.id.twenty_day_chip_sortable_header_frameLayout)
            .setOnClickListener {
                onSortableHeaderClicked(sortableHeader = SortableHeader.TWENTY_DAY_CHIP_CONCENTRATION)
            }

        /**
         * Initialized inventories swipe refresh layout and recyclerview.
         */
        gridLayoutManager = GridLayoutManager(context, GRID_SPAN_COUNT)
        // Pull-to-refresh only calls viewModel.refresh. The spinner is turned off by the observer
        // once workingState is no longer Loading.
        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.refresh_realtime_inventory_swipeRefreshLayout)
            .setOnRefreshListener {
                viewModel.refresh()
            }
        val realtimeInventoryRecyclerView = requireView()
            .findViewById<RecyclerView>(R.id.realtime_inventory_recyclerView)
        realtimeInventoryRecyclerView.layoutManager = gridLayoutManager
        // Sends CLOSE_FAB once per drag gesture instead of on every drag event. hasStartScrolling
        // resets only at IDLE, so a drag that becomes a fling and settles sends nothing more until
        // the list stops and the user drags again.
        realtimeInventoryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            private var hasStartScrolling = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!hasStartScrolling) {
                        hasStartScrolling = true
                        sharedViewModel.sendFloatingActionButtonEvent(FloatingActionButtonEvent.CLOSE_FAB)
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    hasStartScrolling = false
                }
            }
        })
        // Every row event is routed to onViewHolderEvent together with the stock that the row is
        // bound to.
        inventoryStockAdapter = InventoryStockAdapter(gridLayoutManager) { event, inventoryStock ->
            onViewHolderEvent(event, inventoryStock)
        }
        realtimeInventoryRecyclerView.adapter = inventoryStockAdapter
        // An empty listener still consumes taps, so clicks on the alert overlay do not reach the
        // list underneath it.
        requireView().findViewById<ConstraintLayout>(R.id.alert_constraintLayout)
            .setOnClickListener {
                // Intercept clicks on the alert view.
            }
    }

    /**
     * Try to sync inventories.
     * If current broker doesn't need alert message. Do syncing process.
     * Or show broker alert message dialog.
     */
    private fun trySyncInventories() {
        // A blank message, whether empty or only whitespace, means the broker needs no warning and
        // the sync starts. Any other text shows the alert instead, and no sync happens on this
        // call.
        val brokerAlertMessage = sharedViewModel.getBrokerAlertMessage()
        if (brokerAlertMessage.isBlank()) {
            //show syncing dialog
            val brokerTextView = requireView().findViewById<TextView>(R.id.broker_textView)
            // Logs the sync to analytics with the broker label's current text and the tab title.
            FlurryModule.syncAtInventoryFragment(
                brokerTextView.text.toString(),
                InventoryTab.AssetsDistributed.title
            )
            // The syncing dialog is shown first and then passed to syncInventories, which
            // dismisses it in doFinally whatever the outcome.
            InventorySyncingDialogFragment.newInstance().apply {
                setTargetFragment(this@InventoryFragment, 0)
                showDialog(this@InventoryFragment.parentFragmentManager)
            }.let {
                //同步庫存
                syncInventories(it)
            }
        } else {
            //這個券商有需要注意的地方，以系統提醒顯示
            BrokerAlertDialogFragment.newInstance(message = brokerAlertMessage)
                .showDialog(parentFragmentManager)
        }
    }

    /**
     * Runs one broker sync and shows its diff or an error. It must be called with a dialog that is
     * already showing.
     */
    private fun syncInventories(dialog: InventorySyncingDialogFragment) {
        // Disposing the previous subscription ends any earlier sync. RxJava runs doFinally on
        // dispose as well, so that sync's dialog is still dismissed and its use case disposed.
        disposable.clear()

        // The use case is pulled from the global Koin context at call time rather than injected as
        // a field.
        val inventoryDiffUseCase =
            KoinContextHandler.get().get<InventoryDiffUseCase>()
        // The request runs on the io scheduler, and results and callbacks run on the main thread,
        // where the dialogs and view models are touched.
        inventoryDiffUseCase
            .getInventoryDiff()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Runs after success, after error and after disposal alike. The list is reloaded,
                // the syncing dialog is closed and the use case releases its own work.
                viewModel.refresh()
                dialog.dismiss()
                inventoryDiffUseCase.disposeAll()
            }
            .subscribe(
                { inventoryDiff ->
                    Log.d("Inv_Finish_Suc", inventoryDiff.toString())
                    // On success the result dialog shows the diff, and only then is the last sync
                    // time recorded in the shared state. A failed sync leaves the previous time in
                    // place.
                    InventorySyncResultDialogFragment.newInstance(inventoryDiff)
                        .apply { setTargetFragment(this@InventoryFragment, 0) }
                        .showDialog(parentFragmentManager)
                    sharedViewModel.setLastInventorySyncTime()
                },
                { err ->
                    Log.d("Inv_Finish_Err", "Err: ${err.javaClass.simpleName} => ${err.message}")
                    // Every failure is reported through showErrorDialog, which decides between the
                    // auth alert and the generic failure dialog.
                    showErrorDialog(err)
                }
            )
            .addTo(disposable)
    }

    /**
     * Parameter and authorization HTTP errors show the activity's no-auth alert. Any other error
     * shows the sync-fail dialog with an empty title and a message saying the broker system is
     * busy and asking the user to try again later.
     */
    private fun showErrorDialog(t: Throwable) {
        if (t is HttpException.ParameterException || t is HttpException.AuthorizeException) {
            requireActivity().showNoAuthAlert()
        } else {
            InventorySyncFailDialogFragment.newInstance(
                title = "",
                message = "券商系統忙碌中，暫時無法進行同步。\n" +
                        "請您稍後再嘗試，謝謝。"
            )
                .apply { setTargetFragment(this@InventoryFragment, 0) }
                .showDialog(parentFragmentManager)
        }
    }

    /**
     * 當「股票代號」、「股價」或「漲跌幅」標頭的任一處被點及，更換股票清單排序。
     *
     * @param sortableHeader 股票清單標頭
     */
    private fun onSortableHeaderClicked(sortableHeader: SortableHeader) {
        // Each header cycles through its own strategies in this order: DECREASE, then INCREASE,
        // then NONE, then DECREASE again. Example: with the current strategy at NONE, tapping
        // price gives PRICE_DECREASE, a second tap gives PRICE_INCREASE and a third gives NONE.
        // Tapping a different header while any other strategy is active always starts that header
        // at DECREASE.
        val sortStrategy = sharedViewModel.getSortStrategy()
        var headerName: String? = null
        val newStrategy = when (sortableHeader) {
            SortableHeader.STOCK -> {
                headerName = "股票代號"
                if (sortStrategy == SortStrategy.STOCK_ID_INCREASE) {
                    // Change to default mode
                    SortStrategy.NONE
                } else if (sortStrategy == SortStrategy.STOCK_ID_DECREASE) {
                    // Sort the stock id with increase order
                    SortStrategy.STOCK_ID_INCREASE
                } else {
                    // Sort the stock id with decrease order
                    SortStrategy.STOCK_ID_DECREASE
                }
            }
            SortableHeader.PRICE -> {
                headerName = "股價"
                if (sortStrategy == SortStrategy.PRICE_INCREASE) {
                    // Change to default mode
                    SortStrategy.NONE
                } else if (sortStrategy == SortStrategy.PRICE_DECREASE) {
                    // Sort the price with increase order
                    SortStrategy.PRICE_INCREASE
                } else {
                    // Sort the price with decrease order
                    SortStrategy.PRICE_DECREASE
                }
            }
            SortableHeader.PRICE_CHANGED_PERCENTAGE -> {
                headerName = "漲跌幅"
                if (sortStrategy == SortStrategy.PRICE_CHANGED_PERCENTAGE_INCREASE) {
                    // Change to default mode
                    SortStrategy.NONE
                } else if (sortStrategy == SortStrategy.PRICE_CHANGED_PERCENTAGE_DECREASE) {
                    // Sort the price changed percentage with increase order
                    SortStrategy.PRICE_CHANGED_PERCENTAGE_INCREASE
                } else {
                    // Sort the price changed percentage with decrease order
                    SortStrategy.PRICE_CHANGED_PERCENTAGE_DECREASE
                }
            }
            SortableHeader.NONE -> {
                SortStrategy.NONE
            }
            SortableHeader.ONE_DAY_CHIP_CONCENTRATION -> {
                headerName = "籌碼"
                if (sortStrategy == SortStrategy.ONE_DAY_MAIN_FORCE_INCREASE) {
                    SortStrategy.NONE
                } else if (sortStrategy == SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE) {
                    SortStrategy.ONE_DAY_MAIN_FORCE_INCREASE
                } else {
                    SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE
                }
            }
            SortableHeader.FIVE_DAY_CHIP_CONCENTRATION -> {
                headerName = "籌碼5日"
                if (sortStrategy == SortStrategy.FIVE_DAY_MAIN_FORCE_INCREASE) {
                    SortStrategy.NONE
                } else if (sortStrategy == SortStrategy.FIVE_DAY_MAIN_FORCE_DECREASE) {
                    SortStrategy.FIVE_DAY_MAIN_FORCE_INCREASE
                } else {
                    SortStrategy.FIVE_DAY_MAIN_FORCE_DECREASE
                }
            }
            SortableHeader.TWENTY_DAY_CHIP_CONCENTRATION -> {
                headerName = "籌碼20日"
                if (sortStrategy == SortStrategy.TWENTY_DAY_MAIN_FORCE_INCREASE) {
                    SortStrategy.NONE
                } else if (sortStrategy == SortStrategy.TWENTY_DAY_MAIN_FORCE_DECREASE) {
                    SortStrategy.TWENTY_DAY_MAIN_FORCE_INCREASE
                } else {
                    SortStrategy.TWENTY_DAY_MAIN_FORCE_DECREASE
                }
            }
        }
        // SortableHeader.NONE sets no header name, so that case is not logged to analytics.
        if (headerName != null) {
            FlurryModule.logInventorySortableHeaderClicked(
                sharedViewModel.getInventoryMode(),
                headerName
            )
        }
        // Only the shared state is written here. The icons, the hint and the reordered list all
        // come back through the state observers.
        sharedViewModel.setInventorySharedViewState(
            sortStrategy = newStrategy
        )
    }

    /**
     * ViewHolder event handler.
     * @param event the event of action happened on ViewHolder.
     * @param inventory the inventory stock of the ViewHolder which triggers event.
     */
    private fun onViewHolderEvent(event: ViewHolderEvent, inventory: InventoryStock) {
        // Events that arrive while no context is attached are dropped.
        context?.let { context ->
            when (event) {
                ViewHolderEvent.CHECK_STOCK -> {
                    // The whole current list is passed, so the opened screen can page through
                    // every stock. The start index is the first position whose stockId matches the
                    // tapped row.
                    val currentList = inventoryStockAdapter.currentList
                    val stockIds = currentList.map { it.stockId }
                    val stockNames = currentList.map { it.stockName }
                    startActivity(
                        StockBargainingChipActivity.createCheckTrialLimitIntent(
                            context = context,
                            stockIds = stockIds,
                            stockNames = stockNames,
                            defaultStockIndex = stockIds.indexOf(inventory.stockId),
                            defaultSubPageTab = SubPageTab.Realtime
                        )
                    )
                }
                else -> {

                }
            }
        }
    }

    /**
     * Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
     * are added again for a new view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Every shared-state emission is forwarded to the fragment view model. Rendering then
        // waits for viewModel.state, which combines it with this fragment's own data.
        sharedViewModel.state.observe(viewLifecycleOwner, Observer { sharedViewState ->
            viewModel.setInventorySharedViewState(sharedViewState)
        })
        // The order of these calls matters. onInventorySharedViewStateChanged may set
        // isScrollToTop before updateInventoryStockList submits the list whose commit callback
        // reads it.
        viewModel.state.observe(viewLifecycleOwner, Observer { viewState ->
            onBrokerHeaderChanged(inventoryViewState = viewState)
            onInventorySharedViewStateChanged(viewState.inventorySharedViewState)
            updateInventoryStockListState(viewState.inventoryStockListState)
            updateInventoryStockList(viewState.inventoryStocks)

            // The pull-to-refresh spinner shows exactly while workingState is Loading.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_realtime_inventory_swipeRefreshLayout).isRefreshing =
                viewState.workingState == WorkingState.Loading

            // The flag acts as a one-shot event. The view model is told to clear it right after
            // the dialog is shown, so the next emission does not open the dialog again.
            if (viewState.isShowChangeBrokerDialog) {
                // show change brokers dialog
                InventoryChangeBrokerDialogFragment.newInstance()
                    .apply { setTargetFragment(this@InventoryFragment, 0) }
                    .showDialog(parentFragmentManager)
                viewModel.setNotShowChangeBrokerDialog()
            }
        })
    }

    /**
     * Invoked when [InventorySharedViewState] state has changed.
     * @param inventorySharedViewState the new state of [InventorySharedViewState].
     */
    private fun onInventorySharedViewStateChanged(inventorySharedViewState: InventorySharedViewState) {
        // Each flag compares one field with the last rendered state. When there is no previous
        // state, all four flags are true.
        val isInventoryModeChanged =
        previousInventorySharedViewState == null || previousInventorySharedViewState?.pageType != inventorySharedViewState.pageType
        val isSortStrategyChanged =
        previousInventorySharedViewState == null || previousInventorySharedViewState?.sortStrategy != inventorySharedViewState.sortStrategy
        val isLayoutStateChanged =
        previousInventorySharedViewState == null || previousInventorySharedViewState?.displayMode != inventorySharedViewState.displayMode
        val isMainForcePeriodChanged =
        previousInventorySharedViewState == null || previousInventorySharedViewState?.mainForcePeriod != inventorySharedViewState.mainForcePeriod

        // 庫存頁面被切換或搜尋排序策略被切換至其他 tab 或排序策略，須將清單移動至頂部
        if (isInventoryModeChanged || isSortStrategyChanged) {
            // Consumed, and then reset, in the commit callback of updateInventoryStockList.
            isScrollToTop = true
        }

        // Update strategy drawable if strategy has been changed.
        if (isSortStrategyChanged) {
            onSortStrategyChanged(previousInventorySharedViewState, inventorySharedViewState)
        }
        if (isLayoutStateChanged) {
            // The span count and the decoration change first. Then every row is rebound, because
            // existing holders were bound for the old display mode.
            onLayoutStateChanged(inventorySharedViewState = inventorySharedViewState)

            // notify all items to redraw if the layout state has been changed.
            notifyViewHolderChanged()
        }

        // Update headers ui if inventory mode, layout state or main force period has been changed.
        if (isInventoryModeChanged || isLayoutStateChanged || isMainForcePeriodChanged) {
            // The header depends on page type, display mode and main-force period, so a change in
            // any one of them rebuilds it.
            updateHeader(inventorySharedViewState)
        }
        // Saved only after all comparisons, so the methods called above can still read the old
        // state through the field.
        previousInventorySharedViewState = inventorySharedViewState
    }

    /**
     * Update broker header if needed.
     * @param inventoryViewState Inventory view state.
     */
    private fun onBrokerHeaderChanged(inventoryViewState: InventoryViewState) {
        // Broker name and last sync time are rewritten on every emission, not only when they
        // change.
        requireView().findViewById<TextView>(R.id.broker_textView)?.text =
            inventoryViewState.inventorySharedViewState.selectedBrokerName
        requireView().findViewById<TextView>(R.id.last_sync_time_textView)?.text =
            inventoryViewState.inventorySharedViewState.lastInventorySyncTime
    }

    /**
     * With a previous state, the old header icon is reset, the new one is drawn, and a hint is
     * shown only while the fragment is resumed, so emissions in the background show no snackbar.
     * On the first render the old strategy is taken as NONE, which resets nothing, and no hint is
     * shown.
     */
    private fun onSortStrategyChanged(
        previousInventorySharedViewState: InventorySharedViewState?,
        inventorySharedViewState: InventorySharedViewState
    ) {
        if (previousInventorySharedViewState != null) {
            val oldSortStrategy = previousInventorySharedViewState.sortStrategy
            val newSortStrategy = inventorySharedViewState.sortStrategy
            updateStrategyDrawable(oldSortStrategy = oldSortStrategy, newStrategy = newSortStrategy)
            if (isResumed) {
                showNewStrategyHint(newStrategy = newSortStrategy)
            }
        } else {
            val newSortStrategy = inventorySharedViewState.sortStrategy
            updateStrategyDrawable(
                oldSortStrategy = SortStrategy.NONE,
                newStrategy = newSortStrategy
            )
        }
    }

    private fun updateStrategyDrawable(
        oldSortStrategy: SortStrategy,
        newStrategy: SortStrategy
    ) {
        // The reset must come before the update. When the old and new strategies share a header,
        // for example PRICE_DECREASE to PRICE_INCREASE, the reset icon is then replaced by the new
        // arrow and does not overwrite it.
        resetSortableHeaderDrawable(oldSortStrategy)
        updateSortableHeaderDrawable(newStrategy)
    }

    /**
     * Strategies whose description is empty show no snackbar.
     */
    private fun showNewStrategyHint(newStrategy: SortStrategy) {
        val message = newStrategy.description
        if (message.isNotEmpty()) {
            Snackbar.make(
                requireView().findViewById<CoordinatorLayout>(R.id.inventory_coordinatorLayout),
                message,
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reset the previous sort strategy ui.
     * @param lastStrategy The previous search and sorting strategy.
     */
    private fun resetSortableHeaderDrawable(lastStrategy: SortStrategy) {
        // Puts the neutral sort icon back on the header that the previous strategy used. A one-day
        // strategy resets both one-day header views, because either header layout may be on
        // screen. NONE and any other strategy fall into else and touch nothing.
        when (lastStrategy) {
            SortStrategy.STOCK_ID_DECREASE,
            SortStrategy.STOCK_ID_INCREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader1_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_normal,
                        0
                    )
            }
            SortStrategy.PRICE_DECREASE,
            SortStrategy.PRICE_INCREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader2_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_normal,
                        0
                    )
            }
            SortStrategy.PRICE_CHANGED_PERCENTAGE_DECREASE,
            SortStrategy.PRICE_CHANGED_PERCENTAGE_INCREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader3_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_normal,
                        0
                    )
            }
            SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE,
            SortStrategy.ONE_DAY_MAIN_FORCE_INCREASE -> {
                requireView().findViewById<TextView>(R.id.one_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_normal,
                        0
                    )
                requireView().findViewById<TextView>(R.id.one_period_one_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_normal,
                        0
                    )
            }
            SortStrategy.FIVE_DAY_MAIN_FORCE_INCREASE,
            SortStrategy.FIVE_DAY_MAIN_FORCE_DECREASE -> {
                requireView().findViewById<TextView>(R.id.five_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_normal,
                        0
                    )
            }
            SortStrategy.TWENTY_DAY_MAIN_FORCE_INCREASE,
            SortStrategy.TWENTY_DAY_MAIN_FORCE_DECREASE -> {
                requireView().findViewById<TextView>(R.id.twenty_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_normal,
                        0
                    )
            }
            else -> {
                // Do nothing.
            }
        }
    }

    /**
     * Update sortable header drawable.
     * @param newStrategy The new sorting strategy.
     */
    private fun updateSortableHeaderDrawable(newStrategy: SortStrategy) {
        // Draws btn_sort_down for a DECREASE strategy and btn_sort_up for an INCREASE strategy, on
        // the header that matches. One-day strategies again update both one-day views.
        when (newStrategy) {
            SortStrategy.STOCK_ID_DECREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader1_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_down,
                        0
                    )
            }
            SortStrategy.STOCK_ID_INCREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader1_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_up,
                        0
                    )
            }
            SortStrategy.PRICE_DECREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader2_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_down,
                        0
                    )
            }
            SortStrategy.PRICE_INCREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader2_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_up,
                        0
                    )
            }
            SortStrategy.PRICE_CHANGED_PERCENTAGE_DECREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader3_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_down,
                        0
                    )
            }
            SortStrategy.PRICE_CHANGED_PERCENTAGE_INCREASE -> {
                requireView().findViewById<TextView>(R.id.sortableHeader3_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_up,
                        0
                    )
            }
            SortStrategy.ONE_DAY_MAIN_FORCE_DECREASE -> {
                requireView().findViewById<TextView>(R.id.one_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_down,
                        0
                    )
                requireView().findViewById<TextView>(R.id.one_period_one_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_down,
                        0
                    )
            }
            SortStrategy.ONE_DAY_MAIN_FORCE_INCREASE -> {
                requireView().findViewById<TextView>(R.id.one_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_up,
                        0
                    )
                requireView().findViewById<TextView>(R.id.one_period_one_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_up,
                        0
                    )
            }
            SortStrategy.FIVE_DAY_MAIN_FORCE_DECREASE -> {
                requireView().findViewById<TextView>(R.id.five_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_down,
                        0
                    )
            }
            SortStrategy.FIVE_DAY_MAIN_FORCE_INCREASE -> {
                requireView().findViewById<TextView>(R.id.five_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_up,
                        0
                    )
            }
            SortStrategy.TWENTY_DAY_MAIN_FORCE_DECREASE -> {
                requireView().findViewById<TextView>(R.id.twenty_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_down,
                        0
                    )
            }
            SortStrategy.TWENTY_DAY_MAIN_FORCE_INCREASE -> {
                requireView().findViewById<TextView>(R.id.twenty_day_chip_sortable_header_textView)
                    .setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.btn_sort_up,
                        0
                    )
            }
            else -> {
                //do nothing.
            }
        }
    }

    /**
     * GRID uses 2 spans and LIST uses 1. Any other display mode keeps the current span count but
     * still goes through changeItemDecoration.
     */
    private fun onLayoutStateChanged(inventorySharedViewState: InventorySharedViewState) {
        //1. change span count.
        when (inventorySharedViewState.displayMode) {
            InventoryDisplayMode.GRID -> {
                gridLayoutManager.spanCount = GRID_SPAN_COUNT
            }
            InventoryDisplayMode.LIST -> {
                gridLayoutManager.spanCount = LIST_SPAN_COUNT
            }
            else -> {

            }
        }
        //2. update item decoration.
        changeItemDecoration(newLayoutState = inventorySharedViewState.displayMode)
    }

    /**
     * Rebinds every row currently in the adapter, from position 0 through itemCount.
     */
    private fun notifyViewHolderChanged() {
        inventoryStockAdapter.notifyItemRangeChanged(0, inventoryStockAdapter.itemCount)
    }

    /**
     * Change item decoration for list style or grid style.
     * @param newLayoutState The new layout state.
     */
    private fun changeItemDecoration(newLayoutState: InventoryDisplayMode) {
        // Removes all existing decorations and then adds the one for the new mode. Decorations are
        // never stacked, so switching back and forth does not pile up dividers or padding.
        val realTimeInventoryRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.realtime_inventory_recyclerView)
        // The range is computed once, before any removal, and index 0 is removed on each pass.
        // Example: with two decorations the loop runs twice, and each pass drops whichever one is
        // first at that moment.
        for (index in 0 until realTimeInventoryRecyclerView.itemDecorationCount) {
            realTimeInventoryRecyclerView.removeItemDecorationAt(0)
        }
        // The result may be null for list mode when listItemDecoration resolved to null. In that
        // case ?.let adds nothing.
        when (newLayoutState) {
            InventoryDisplayMode.LIST -> {
                listItemDecoration
            }
            InventoryDisplayMode.GRID -> {
                gridItemDecoration
            }
        }?.let { itemDecoration ->
            realTimeInventoryRecyclerView.addItemDecoration(itemDecoration)
        }
    }

    /**
     * 根據庫存標頭排序狀態更新標頭圖示，顯示目前標頭排序方式。
     *
     * @param inventorySharedViewState 新的庫存選單狀態
     */
    private fun updateHeader(inventorySharedViewState: InventorySharedViewState) {
        // FORUM pages return at once, so neither the header's visibility nor its constraints
        // change.
        val inventoryType = inventorySharedViewState.pageType
        if (inventoryType == InventoryPageType.FORUM) {
            return
        }

        val sortableHeaderLayout =
            requireView().findViewById<ConstraintLayout>(R.id.sortableHeader_constraintLayout)
        // Grid mode hides the sortable header. List mode shows it and picks the constraint layout
        // that matches the page type, and for after-hours pages it also picks by whether the
        // main-force period is three periods or one.
        if (inventorySharedViewState.displayMode == InventoryDisplayMode.GRID) {
            sortableHeaderLayout.visibility = View.GONE
        } else {
            sortableHeaderLayout.visibility = View.VISIBLE
            val targetConstraintLayoutId = when (inventoryType) {
                InventoryPageType.REALTIME -> R.layout.layout_customgroup_header_realtime
                InventoryPageType.AFTER_HOURS -> {
                    if (inventorySharedViewState.mainForcePeriod == MainForcePeriod.THREE_PERIOD) {
                        R.layout.layout_customgroup_header_afterhours_three_period
                    } else {
                        R.layout.layout_customgroup_header_afterhours_one_period
                    }
                }
                else -> -1
            }
            // -1 marks page types with no header layout. The header is then shown with its current
            // constraints.
            if (targetConstraintLayoutId != -1) {
                //update constraint layout.
                val newConstraintLayout = ConstraintSet()
                // clone reads the constraints from the chosen layout resource.
                // beginDelayedTransition must run before applyTo so that the constraint change is
                // animated and not applied in one jump.
                newConstraintLayout.clone(context, targetConstraintLayoutId)
                TransitionManager.beginDelayedTransition(sortableHeaderLayout)
                newConstraintLayout.applyTo(sortableHeaderLayout)
            }
        }
    }

    /**
     * 根據股票清單狀態更新畫面清單狀態，透過 alert view 提示使用者目前清單狀態。
     *
     * @param newInventoryStockListState 股票清單狀態.
     */
    private fun updateInventoryStockListState(newInventoryStockListState: InventoryStockListState) {
        // LOADING_ERROR shows the overlay with a message saying loading failed and to try
        // refreshing, plus a refresh button that reloads through viewModel.refresh. NORMAL hides
        // the overlay. Any other state leaves it as it is.
        when (newInventoryStockListState) {
            InventoryStockListState.LOADING_ERROR -> {
                requireView().findViewById<TextView>(R.id.alert_textView).text =
                    "載入錯誤，請嘗試重新整理。"
                requireView().findViewById<TextView>(R.id.alert_button_textView).text = "重新整理"
                requireView().findViewById<TextView>(R.id.alert_button_textView)
                    .setOnClickListener {
                        viewModel.refresh()
                    }
                requireView().findViewById<ConstraintLayout>(R.id.alert_constraintLayout)
                    .visibility = View.VISIBLE
            }
            InventoryStockListState.NORMAL -> {
                requireView().findViewById<ConstraintLayout>(R.id.alert_constraintLayout)
                    .visibility = View.GONE
            }
            else -> {
                /* Do nothing. */
            }
        }
    }

    /**
     * 根據股票清單資料並更新畫面庫存列表。會利用 [submitList] 方式更新至清單。
     *
     * @param inventoryStock 新的股票清單.
     */
    private fun updateInventoryStockList(inventoryStock: List<InventoryStock>) {
        // List equality compares element by element, so an equal list skips the submit. A pending
        // scroll-to-top then waits for the next list that differs.
        if (inventoryStock != inventoryStockAdapter.currentList) {
            // The callback runs after the new list has been committed to the adapter, so scrolling
            // to position 0 lands on the first item of the new order.
            inventoryStockAdapter.submitList(inventoryStock) {
                if (isScrollToTop) {
                    requireView().findViewById<RecyclerView>(R.id.realtime_inventory_recyclerView)
                        ?.scrollToPosition(0)
                    isScrollToTop = false
                }
                addStartDialog()
            }
        }
    }

    /**
     * 庫存相關主力統計資料彈窗。
     */
    private fun addStartDialog() {
        // Shows the statistics dialog once per view. The flag is cleared before the dialog is
        // posted, so later list updates do not show it again. The real-time statistics dialog is
        // requested only when the shared page type is REALTIME, and the other dialog is never
        // requested from here.
        if (isShowMainPageDialog) {
            activity?.let { activity ->
                isShowMainPageDialog = false
                activity.runOnUiThread {
                    com.privovio.chipk.screen.mainpage.addStartDialog(
                        activity = activity,
                        isShowRealTimeInventoryStatisticsDialog = (sharedViewModel.getInventoryMode() == InventoryPageType.REALTIME),
                        isShowInventoryStatisticsDialog = false
                    )
                }
            }
        }
    }

    /**
     * Refreshes the broker name and sync time, asks for a scroll to the top on the next list
     * update, and then resumes the view model.
     */
    override fun onResume() {
        super.onResume()
        sharedViewModel.updateBrokerNameAndSyncTime()

        // Scroll the list to the top on the next list update.
        isScrollToTop = true
        viewModel.resume()
    }

    /**
     * The view model is paused before the fragment's own onPause runs.
     */
    override fun onPause() {
        viewModel.pause()
        super.onPause()
    }

    /**
     * After dispose, the composite disposes anything that is added to it later, so a sync started
     * after this point is cancelled at once.
     */
    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }

    /**
     * The annotation allows this when without an else. Request codes not listed here, including
     * RequestCode.INVENTORY_FETCH_ACTIVITY, get no action.
     */
    @Suppress("NON_EXHAUSTIVE_WHEN")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        context?.let {
            // A cancelled pattern setup or a failed unlock gives a result other than OK, and then
            // no sync runs.
            val isOk = resultCode == Activity.RESULT_OK
            when (requestCode) {
                // Set pattern password.
                SET_PATTERN_LOCK_REQUEST_CODE -> {
                    if (isOk) {
                        // After a new pattern is set, devices that support biometrics are offered
                        // to enable them. Every path ends in trySyncInventories, including
                        // declining.
                        if (Hodor.isDeviceSupportBiometric(it)) {
                            // ask if user wants to enable biometric
                            createSetBiometricLockDialog(
                                it,
                                onPositive = {
                                    // enable biometric
                                    Hodor.enableBiometric(it, getHodorUserId())
                                    //execute sync process when click OK button.
                                    trySyncInventories()
                                },
                                onNegative = {
                                    //normal sync process if set biometric lock dialog cancelled.
                                    trySyncInventories()
                                }
                            ).show()
                        } else {
                            //Device doesn't support biometric, just do sync inventory process.
                            trySyncInventories()
                        }
                    }
                }
                // Hodor unlock.
                CHECK_PASSWORD_REQUEST_CODE -> {
                    //登入成功，就做同步庫存。
                    if (isOk) {
                        trySyncInventories()
                    }
                }
                // Results from stock search or in-app billing only ask the shared view model to
                // refresh the floating action button.
                SEARCH_STOCK_REQUEST_CODE, IN_APP_BILLING_REQUEST_CODE -> {
                    sharedViewModel.sendFloatingActionButtonEvent(FloatingActionButtonEvent.REFRESH)
                }
            }
        }
    }

    /**
     * Broker changed.
     * @param selectedName The selected broker name.
     */
    override fun onBrokerChanged(selectedName: String) {
        // Logs the broker choice to analytics, stores the name in the shared state and then
        // reloads the inventory for that broker.
        FlurryModule.selectBroker(
            InventoryTab.Main.title,
            selectedName
        )

        sharedViewModel.setSelectedBrokerName(selectedName)

        // Refresh current inventory.
        viewModel.refresh()
    }

    /**
     * Opens the inventory fetch screen with request code 0. Its result is not handled in
     * onActivityResult.
     */
    override fun onImportOtherBroker() {
        val context = requireContext()
        startActivityForResult(
            InventoryFetchActivity.createIntent(context),
            RequestCode.INVENTORY_FETCH_ACTIVITY.code
        )
    }

    /**
     * Required by the sync-fail dialog listener. A choice in that dialog triggers no action here.
     */
    override fun positiveChoice() {

    }

    override fun negativeChoice() {

    }

    /**
     * Request codes used when starting activities for a result from this fragment.
     */
    enum class RequestCode(val code: Int) {
        INVENTORY_FETCH_ACTIVITY(0)
    }

    companion object {
        /**
         * Span counts for the list mode and the grid mode of the shared GridLayoutManager.
         */
        private const val LIST_SPAN_COUNT = 1
        private const val GRID_SPAN_COUNT = 2

        /**
         * Activity request code.
         */
        private const val SEARCH_STOCK_REQUEST_CODE = 6284
        private const val IN_APP_BILLING_REQUEST_CODE = 9423

        /**
         * Builds the fragment with no arguments. All of its state comes from the view models once
         * the view exists.
         */
        @JvmStatic
        fun newInstance(): InventoryFragment {
            return InventoryFragment()
        }
    }
}

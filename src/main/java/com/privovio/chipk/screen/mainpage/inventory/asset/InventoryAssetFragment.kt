/*
 * Shows the account-asset tab of the inventory screen: a pie chart of earnings against losses,
 * totals for profit, return rate, stock count and market value, and a sortable list of held stocks
 * that opens a stock detail screen when tapped. The activity-scoped shared view model emits a
 * shared state, which this fragment forwards into the tab's own view model. That view model emits
 * a combined state, which one observer renders into headers, sort icons, chart, spinner and
 * dialogs. A second observer submits the stock list only when it changes. Syncing with the broker
 * first passes optional login protection or lock setup, whose results return through
 * onActivityResult, then runs an Rx diff use case behind a progress dialog. The isScrollToTop flag
 * can be raised by several events and is consumed once, after the next list update commits.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentInventoryAssetBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.setDrawable
import com.privovio.chipk.extension.showNoAuthAlert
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
import com.privovio.chipk.utils.CHECK_PASSWORD_REQUEST_CODE
import com.privovio.chipk.utils.SET_PATTERN_LOCK_REQUEST_CODE
import com.privovio.chipk.utils.createSetBiometricLockDialog
import com.privovio.chipk.utils.createSetPatternLockDialog
import com.privovio.chipk.utils.getHodorUserId
import com.privovio.hodor.Hodor
import com.privovio.mobilebackend.chipk.variable.exceptions.HttpException
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import module.INTEGER_FORMATTER_THOUSAND_GROUPING
import module.getShareStockIntent
import module.StockUtils
import module.WorkingState
import module.SharedPreferencesManager
import module.chipk.CommonMethod
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.screenshot.getScreenshot
import module.usecase.inventory.InventoryDiffUseCase
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 帳戶資產 Tab Fragment
 */
class InventoryAssetFragment :
  Fragment(R.layout.fragment_inventory_asset),
  InventoryChangeBrokerDialogFragment.InventoryChangeBrokerDialogListener,
  InventorySyncFailDialogFragment.InventorySyncFailDialogListener {

  private var _binding: FragmentInventoryAssetBinding? = null
  /**
   * Non-null only between onViewCreated and onDestroyView; reading it outside that window throws
   * through the !! operator.
   */
  private val binding
    get() = _binding!!
  /**
   * The shared view model is scoped to the activity, so its state is common to the sibling
   * inventory tabs, while viewModel belongs to this fragment alone.
   */
  private val sharedViewModel by sharedViewModel<InventorySharedViewModel>()
  private val viewModel: InventoryAssetViewModel by viewModel()
  /**
   * Holds the current sync subscription; it is cleared before each new sync and disposed in
   * onDestroy, so it lives as long as the fragment rather than its view.
   */
  private val disposable = CompositeDisposable()
  private lateinit var inventoryAssetAdapter: InventoryAssetAdapter
  /**
   * One-shot request: the next submitList commit scrolls the list to position 0 and resets this to
   * false. Sort header clicks, page-type changes and onResume set it.
   */
  private var isScrollToTop: Boolean = false
  /**
   * Used only to detect page-type changes; null until the first shared state arrives, which
   * therefore counts as a change.
   */
  private var previousInventorySharedViewState: InventorySharedViewState? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    _binding = FragmentInventoryAssetBinding.bind(view)

    binding.photoShareButton.setOnClickListener {
      shareScreenshot()
    }

    // Tapping the broker name only refreshes the current inventory through the view model; it does
    // not start a broker sync.
    binding.brokerTextView.setOnClickListener {
      viewModel.refreshCurrentInventory()
    }
    // Sync takes one of three paths: enabled login protection goes to verification, a first-time
    // prompt offers to set a pattern lock, and otherwise the sync starts at once.
    binding.syncTextView.setOnClickListener { view ->
      val context = view.context
      val hodorUserId = getHodorUserId()

      // 判斷是否有已開啟的登入保護
      val hasEnableAuth = Hodor.getEnableLocks(context, hodorUserId).isNotEmpty()
      // Any enabled login protection blocks the sync until the user passes verification; the
      // result comes back as CHECK_PASSWORD_REQUEST_CODE.
      if (hasEnableAuth) {
        //有則不能同步庫存，需驗證後才能進行
        val hodorActivityIntent = Hodor.holdTheDoor(context, hodorUserId)
        // CHECK_PASSWORD_REQUEST_CODE is handled in onActivityResult, which syncs only on RESULT_OK.
        startActivityForResult(
          hodorActivityIntent, CHECK_PASSWORD_REQUEST_CODE
        )

      } else {

        // 判斷是否詢問密碼鎖
        val needShowPasswordDialog =
          SharedPreferencesManager.getInstance().isNeedShowSetPasswordDialog()
        if (needShowPasswordDialog) {
          // The flag is cleared before the dialog appears, so the pattern-lock offer is made at
          // most once, whatever the user chooses.
          SharedPreferencesManager.getInstance().setNeedShowSetPasswordDialog(false)

          // Choosing to set a lock continues the sync only from onActivityResult and only on
          // RESULT_OK; declining syncs immediately.
          createSetPatternLockDialog(context,
            onPositive = {
              //進設定密碼鎖
              val hodorActivityIntent = Hodor.setPatternLock(context, hodorUserId)
              startActivityForResult(
                hodorActivityIntent, SET_PATTERN_LOCK_REQUEST_CODE
              )
            }, onNegative = {
              trySyncInventories()
            }
          ).show()
        } else {
          trySyncInventories()
        }

      }
    }
    binding.profitExplainImageView.setOnClickListener {
      InventoryAssertExplanationDialogFragment.newInstance().apply {
        setTargetFragment(this@InventoryAssetFragment, 0)
      }.showDialog(parentFragmentManager)
    }
    binding.assetsPieChart.initChart()

    initHeader()

    // The spinner is turned off by the state observer when workingState leaves Loading, not by
    // this listener.
    binding.contentSwipeRefreshLayout.setOnRefreshListener {
      viewModel.refresh()
    }
    initContentRecyclerView()
  }

  /**
   * Resumes the sync after the verification or lock-setup screen returns; any other request code
   * falls through the when with no action.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Returns early when detached, because the follow-up dialogs need a context.
    val context = context ?: return
    val isOK = resultCode == Activity.RESULT_OK

    when (requestCode) {
      // 驗證登入保護後
      CHECK_PASSWORD_REQUEST_CODE -> {
        if (isOK) {
          trySyncInventories()
        }
      }
      // 設定密碼鎖後
      SET_PATTERN_LOCK_REQUEST_CODE -> {
        if (isOK) {
          // Once a pattern lock is set, the biometric offer appears only on supporting devices,
          // and either answer still syncs. A cancelled lock setup (result not OK) skips the sync
          // entirely.
          if (Hodor.isDeviceSupportBiometric(context)) {
            createSetBiometricLockDialog(context,
              onPositive = {
                //Set biometric to Enabled
                Hodor.enableBiometric(context, getHodorUserId())
                trySyncInventories()
              }, onNegative = {
                trySyncInventories()
              }
            ).show()
          } else {
            trySyncInventories()
          }
        }
      }
    }
  }

  /**
   * Logs the share event, captures the whole activity window and hands it to a share intent built
   * by getShareStockIntent.
   */
  private fun shareScreenshot() {
    FirebaseEvent.ClickShareScreenShot.logEvent()
    val screenShot = requireActivity().getScreenshot()
    val intent = getShareStockIntent(
      screenShot,
      requireContext()
    )
    startActivity(intent)
  }

  /**
   * Each of the four header cells maps to one AssetSortableHeader, and all of them go through
   * onSortableHeaderClicked.
   */
  private fun initHeader() {
    binding.inventoryStockFrameLayout.setOnClickListener {
      onSortableHeaderClicked(AssetSortableHeader.STOCK_ID)
    }
    binding.ratioAndProfitFrameLayout.setOnClickListener {
      onSortableHeaderClicked(AssetSortableHeader.PROFIT_CHANGED)
    }
    binding.stockPriceFrameLayout.setOnClickListener {
      onSortableHeaderClicked(AssetSortableHeader.PRICE)
    }
    binding.upAndDownPercentageFrameLayout.setOnClickListener {
      onSortableHeaderClicked(AssetSortableHeader.QUOTE_CHANGED)
    }
  }

  /**
   * 嘗試更新現有庫存
   */
  fun trySyncInventories() {
    val brokerAlertMessage = sharedViewModel.getBrokerAlertMessage()

    // A blank message (empty or only whitespace) lets the sync proceed. Otherwise the message is
    // shown instead, and no progress dialog or use case call is made.
    if (brokerAlertMessage.isBlank()) {
      // The analytics call records the broker name as currently displayed in brokerTextView.
      FlurryModule.syncAtInventoryFragment(
        brokerName = binding.brokerTextView.text.toString(),
        inventoryTab = InventoryTab.AssetsDistributed.title
      )
      // The progress dialog is shown before the subscription starts and is dismissed in doFinally,
      // so it closes on success, error or cancellation.
      val fragment = InventorySyncingDialogFragment.newInstance()
      fragment.setTargetFragment(this, 0)
      fragment.showDialog(parentFragmentManager)
      syncInventories(fragment)
    } else {
      BrokerAlertDialogFragment.newInstance(brokerAlertMessage)
        .showDialog(parentFragmentManager)
    }
  }

  /**
   * The scroll flag is raised before the view model re-sorts, so the re-sorted list lands at the
   * top. Both analytics events carry the current inventory mode.
   */
  private fun onSortableHeaderClicked(sortableHeader: AssetSortableHeader) {
    isScrollToTop = true
    FlurryModule.switchSortStrategy(
      tab = sharedViewModel.getInventoryMode(),
      sort = sortableHeader.sortEvent
    )
    FlurryModule.logAssetSortableHeaderClicked(
      sharedViewModel.getInventoryMode(),
      sortableHeader.tabEvent
    )
    viewModel.setNewSortStrategy(sortableHeader = sortableHeader)
  }

  private fun syncInventories(dialog: InventorySyncingDialogFragment) {
    // Clearing disposes any earlier sync subscription. That cancellation runs the earlier
    // subscription's doFinally, which refreshes the list and dismisses its dialog.
    disposable.clear()
    // A fresh use case is resolved from Koin for each sync, and its disposeAll runs in doFinally.
    val inventoryDiffUseCase = getKoin().get<InventoryDiffUseCase>()
    // The diff is computed on the io scheduler and delivered on the main thread, because the
    // callbacks show dialogs and touch view models.
    inventoryDiffUseCase.getInventoryDiff()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally {
        viewModel.refresh()
        dialog.dismiss()
        inventoryDiffUseCase.disposeAll()
      }
      .subscribe(
        { inventoryDiff ->
          val fragment = InventorySyncResultDialogFragment.newInstance(inventoryDiff)
          fragment.setTargetFragment(this, 0)
          fragment.showDialog(parentFragmentManager)
          // The last sync time is recorded only when a diff arrives successfully, not on errors.
          sharedViewModel.setLastInventorySyncTime()
        },
        { throwable ->
          showErrorDialog(throwable)
        }
      )
      .addTo(disposable)
  }

  /**
   * Parameter and authorization failures show the no-authorization alert; every other error shows
   * the sync-fail dialog with an empty title and a message saying the broker system is busy and to
   * try again later.
   */
  private fun showErrorDialog(throwable: Throwable) {
    // 授權失效時顯示需重新登入的提示
    if (throwable is HttpException.ParameterException || throwable is HttpException.AuthorizeException)
      requireActivity().showNoAuthAlert()
    else {
      val fragment = InventorySyncFailDialogFragment.newInstance(
        title = "",
        message = "券商系統忙碌中，暫時無法進行同步。\n請您稍後再嘗試，謝謝。"
      )
      fragment.setTargetFragment(this, 0)
      fragment.showDialog(parentFragmentManager)
    }
  }

  /**
   * Creates the lateinit adapter that onViewHolderEvent and updateInventoryStockList rely on, so
   * it must run before any state is observed.
   */
  private fun initContentRecyclerView() {
    binding.contentRecyclerView.apply {
      inventoryAssetAdapter = InventoryAssetAdapter(
        onViewHolderClickListener = this@InventoryAssetFragment::onViewHolderEvent
      )
      adapter = inventoryAssetAdapter
      addDividerItemDecoration(R.drawable.recommend_stock_recyclerview_divider)
    }
  }

  private fun onViewHolderEvent(event: AssetViewHolderEvent, inventory: AssetStock) {
    val context = context ?: return
    when (event) {
      AssetViewHolderEvent.CHECK_STOCK -> {
        //過濾重複股票
        val distinctList = inventoryAssetAdapter.currentList.distinctBy { it.stockId }
        val stockNoList = distinctList.map { it.stockId }
        // Ids and names both come from distinctList, so their positions stay parallel.
        val stockNameList = distinctList.map { it.stockName }
        val checkTrialLimitIntent = StockBargainingChipActivity.createCheckTrialLimitIntent(
          context = context,
          stockIds = stockNoList,
          stockNames = stockNameList,
          defaultStockIndex = stockNoList.indexOf(inventory.stockId),
          defaultSubPageTab = SubPageTab.Realtime
        )
        startActivity(checkTrialLimitIntent)
      }
    }
  }

  /**
   * Runs after onViewCreated, so binding and adapter exist; every observer is tied to
   * viewLifecycleOwner and stops with the view.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // Each shared state is pushed into the tab view model, which merges it into its own state and
    // emits it back through viewModel.state.
    sharedViewModel.state.observe(viewLifecycleOwner, Observer { inventorySharedViewState ->
      viewModel.setInventorySharedViewState(inventorySharedViewState)
    })
    viewModel.state.observe(viewLifecycleOwner, Observer { inventoryAssetViewState ->
      onBrokerHeaderChanged(inventoryAssetViewState)
      onSortStrategyChanged(inventoryAssetViewState)
      onInventorySharedViewStateChanged(inventoryAssetViewState.inventorySharedViewState)
      binding.contentSwipeRefreshLayout.isRefreshing =
        inventoryAssetViewState.workingState == WorkingState.Loading
      updateChartDetail(inventoryAssetViewState)
      // This is a one-shot request: it is reset right after showing, so later emissions do not
      // reopen the change-broker dialog.
      if (inventoryAssetViewState.isShowChangeBrokerDialog) {
        val fragment = InventoryChangeBrokerDialogFragment.newInstance()
        fragment.setTargetFragment(this, 0)
        fragment.showDialog(parentFragmentManager)
        viewModel.setNotShowChangeBrokerDialog()
      }
    })
    // Mapping then applying distinctUntilChanged passes a list to the adapter only when
    // assetStocks differs by equals from the previous one. Emissions that change only the spinner,
    // chart or sort icons are skipped.
    Transformations.distinctUntilChanged(
      Transformations.map(viewModel.state) { it.assetStocks }
    ).observe(viewLifecycleOwner, Observer {
      updateInventoryStockList(it)
    })
  }

  private fun updateChartDetail(viewState: InventoryAssetViewState) {
    // The color is chosen from totalProfitRate and shared by the profit text and the ratio text.
    val fontGreen = CommonMethod.getQuoteChangeColor(viewState.totalProfitRate)
    // The plus sign depends on the rate, not the amount: a rate above 0 prefixes "+", while zero
    // or a negative rate shows the formatted amount as is. Example: rate 0.05 with profit 1200
    // gives "+", then the grouped 1200, then 元.
    val profitValue = if (viewState.totalProfitRate > 0f) {
      "+${INTEGER_FORMATTER_THOUSAND_GROUPING.format(viewState.totalProfit)}元"
    } else {
      "${INTEGER_FORMATTER_THOUSAND_GROUPING.format(viewState.totalProfit)}元"
    }
    binding.assetsProfitValueTextView.text = profitValue
    binding.assetsProfitValueTextView.setTextColor(fontGreen)
    binding.assetsRatioValueTextView.text = StockUtils.formatQuoteChanged(viewState.totalProfitRate)
    binding.assetsRatioValueTextView.setTextColor(fontGreen)
    binding.assetsStockNumberValueTextView.text = viewState.totalStockNum.toString()
    val marketValue = INTEGER_FORMATTER_THOUSAND_GROUPING.format(
      viewState.totalMarketValue
    ) + "元"
    binding.assetsMarketValueValueTextView.text = marketValue
    // The first value of earnAndLost becomes the earn slice and the second becomes the loss slice.
    setChartData(viewState.earnAndLost.first.toDouble(), viewState.earnAndLost.second.toDouble())
  }

  /**
   * 畫圖
   */
  private fun setChartData(earnMoney: Double, lossMoney: Double) {
    // The first color paints the earn slice and the second the loss slice; the value text colors
    // follow the same order.
    val color1 = ContextCompat.getColor(requireContext(), R.color.color_ea272d)
    val color2 = ContextCompat.getColor(requireContext(), R.color.color_39b54a)

    val entries = mutableListOf(
      PieEntry(earnMoney.toFloat(), ""),
      PieEntry(lossMoney.toFloat(), "")
    )
    val dataSet = InventoryPieDataSet(entries, "資產").init()
    dataSet.setColors(color1, color2)
    val data = PieData(dataSet).apply {
      setValueFormatter(PercentFormatter(binding.assetsPieChart))
      setValueTextSize(11f)
      setValueTextColors(listOf(color1, color2))
    }
    binding.assetsPieChart.data = data
    // Entries are replaced wholesale, so any selected slice is cleared before the redraw.
    binding.assetsPieChart.highlightValues(null)
    binding.assetsPieChart.invalidate()
  }

  private fun onBrokerHeaderChanged(inventoryAssetViewState: InventoryAssetViewState) {
    binding.brokerTextView.text =
      inventoryAssetViewState.inventorySharedViewState.selectedBrokerName
    binding.syncTimeTextView.text =
      inventoryAssetViewState.inventorySharedViewState.lastInventorySyncTime
  }

  /**
   * All four sort icons are reset to normal, then only the active column gets the strategy's
   * drawableResourceId. Any other strategy leaves every icon normal.
   */
  private fun onSortStrategyChanged(viewState: InventoryAssetViewState) {
    listOf(
      binding.inventoryStockTextView,
      binding.ratioAndProfitTextView,
      binding.stockPriceTextView,
      binding.upAndDownPercentageTextView
    ).forEach {
      it.setDrawable(
        end = R.drawable.btn_sort_normal
      )
    }
    when (viewState.sortStrategy) {
      is AssetSortStrategy.StockId -> binding.inventoryStockTextView
      is AssetSortStrategy.ProfitChange -> binding.ratioAndProfitTextView
      is AssetSortStrategy.Price -> binding.stockPriceTextView
      is AssetSortStrategy.QuoteChanged -> binding.upAndDownPercentageTextView
      else -> null
    }?.setDrawable(
      end = viewState.sortStrategy.drawableResourceId
    )
  }

  /**
   * Any change in pageType, including the first state received, requests a scroll to the top.
   */
  private fun onInventorySharedViewStateChanged(inventorySharedViewState: InventorySharedViewState) {
    val previousPageType = previousInventorySharedViewState?.pageType
    if (
      previousPageType == null ||
      previousPageType != inventorySharedViewState.pageType
    ) {
      isScrollToTop = true
    }
    previousInventorySharedViewState = inventorySharedViewState
  }

  private fun updateInventoryStockList(assetStock: List<AssetStock>) {
    // The scroll runs in the commit callback, after the diff is applied, so position 0 belongs to
    // the new list. Clearing the flag keeps the scroll position on later updates.
    inventoryAssetAdapter.submitList(assetStock) {
      if (isScrollToTop) {
        binding.contentRecyclerView.scrollToPosition(0)
        isScrollToTop = false
      }
    }
  }

  /**
   * Reloads the broker name and sync time, asks for a scroll to the top and resumes the view
   * model; onPause pauses it before super.
   */
  override fun onResume() {
    super.onResume()
    sharedViewModel.updateBrokerNameAndSyncTime()
    isScrollToTop = true
    viewModel.resume()
  }

  override fun onPause() {
    viewModel.pause()
    super.onPause()
  }

  override fun onDestroyView() {
    // After this point binding throws until the next onViewCreated.
    _binding = null
    super.onDestroyView()
  }

  override fun onDestroy() {
    // Disposing cancels a running sync, whose doFinally still calls viewModel.refresh and
    // dismisses its dialog.
    disposable.dispose()
    super.onDestroy()
  }

  /**
   * Called by the change-broker dialog: it stores the chosen name in the shared view model, then
   * reloads this tab.
   */
  override fun onBrokerChanged(selectedName: String) {
    FlurryModule.selectBroker(
      inventoryTab = InventoryTab.HistoryStats.title,
      broker = selectedName
    )
    sharedViewModel.setSelectedBrokerName(selectedName)
    viewModel.refresh()
  }

  /**
   * Opens the fetch screen for importing another broker, with request code 0 from RequestCode.
   */
  override fun onImportOtherBroker() {
    startActivityForResult(
      InventoryFetchActivity.createIntent(requireContext()),
      RequestCode.INVENTORY_FETCH_ACTIVITY.code
    )
  }

  /**
   * The sync-fail dialog's choices need no action from this fragment.
   */
  override fun negativeChoice() {}

  override fun positiveChoice() {}

  companion object {
    /**
     * A static factory function for creating an InventoryAssetFragment instance.
     *
     * @return An InventoryAssetFragment instance.
     */
    @JvmStatic
    fun newInstance() = InventoryAssetFragment()
  }

  /**
   * Activity request code.
   */
  enum class RequestCode(val code: Int) {
    INVENTORY_FETCH_ACTIVITY(0)
  }

}

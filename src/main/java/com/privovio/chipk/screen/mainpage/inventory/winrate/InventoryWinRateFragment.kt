/*
 * Shows a sortable list of inventory win-rate rows and runs a guarded sync of the user's broker
 * inventory. Rows, sort state, loading state and a one-shot change-broker flag come from this
 * screen's view model as separate distinct LiveData streams. The selected broker name and the last
 * sync time come from a view model shared with sibling tabs. A sync tap first passes the lock
 * checks: an unlock, or an offer to set a pattern and then biometrics. Their activity results land
 * in onActivityResult, which calls trySyncInventories, where a broker alert can still block the
 * sync. The sync runs on the io scheduler, shows progress and result dialogs, and ends by
 * refreshing the list on every exit path.
 */
package com.privovio.chipk.screen.mainpage.inventory.winrate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.privovio.chipk.R
import com.privovio.chipk.databinding.FragmentInventoryWinRateBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.setDrawable
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewModel
import com.privovio.chipk.screen.mainpage.inventory.InventoryTab
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventoryChangeBrokerDialogFragment
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventorySyncResultDialogFragment
import com.privovio.chipk.screen.mainpage.inventory.stocks.dialogs.InventorySyncingDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages.BrokerAlertDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.InventoryFetchActivity
import com.privovio.chipk.screen.mainpage.other.inventory.sync.InventorySyncFailDialogFragment
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import com.privovio.chipk.utils.createSetBiometricLockDialog
import com.privovio.chipk.utils.createSetPatternLockDialog
import com.privovio.chipk.utils.getHodorUserId
import com.privovio.hodor.Hodor
import com.privovio.mobilebackend.chipk.variable.exceptions.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import module.SharedPreferencesManager
import module.WorkingState
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.usecase.inventory.InventoryDiffUseCase
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the change-broker dialog listener so that the dialog, which gets this fragment as its
 * target, can report a broker choice or an import request back here.
 */
class InventoryWinRateFragment : Fragment(R.layout.fragment_inventory_win_rate),
    InventoryChangeBrokerDialogFragment.InventoryChangeBrokerDialogListener {

    companion object {
        fun newInstance() = InventoryWinRateFragment()
    }

    /**
     * Non-null only between onViewCreated and onDestroyView; binding throws outside that window,
     * so callbacks that can fire later must not reach it.
     */
    private var _binding: FragmentInventoryWinRateBinding? = null
    private val binding get() = _binding!!

    private lateinit var winRateAdapter: InventoryWinRateAdapter
    private val sharedViewModel by sharedViewModel<InventorySharedViewModel>()
    private val viewModel by viewModel<InventoryWinRateViewModel>()
    /**
     * Holds the running sync subscription; it lives as long as the fragment rather than the view,
     * and is cleared rather than disposed.
     */
    private val disposable by lazy { CompositeDisposable() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentInventoryWinRateBinding.bind(view)

        // The change-broker dialog is opened only from the showChangeBroker state observed below,
        // not from this listener.
        binding.brokerTextView.setOnClickListener {
            viewModel.refreshCurrentInventory()
        }

        //同步按鈕
        binding.syncTextView.setOnClickListener {
            val context = it.context
            val userId = getHodorUserId()
            // If any lock is enabled for this user, the sync waits until the lock activity returns
            // RESULT_OK in onActivityResult.
            val configs = Hodor.getEnableLocks(context, userId)
            if (configs.isNotEmpty()) {
                startActivityForResult(
                    Hodor.holdTheDoor(
                        context,
                        userId
                    ), HOLD_THE_DOOR_REQUEST_CODE
                )
            } else {
                if (SharedPreferencesManager.getInstance().isNeedShowSetPasswordDialog) {
                    // The flag is cleared before the dialog shows, so the set-pattern prompt
                    // appears at most once; choosing to set a pattern defers the sync to
                    // onActivityResult, while declining syncs at once.
                    SharedPreferencesManager.getInstance().isNeedShowSetPasswordDialog = false
                    createSetPatternLockDialog(
                        context,
                        onPositive = {
                            val intent = Hodor.setPatternLock(context, userId)
                            startActivityForResult(intent, SET_PATTERN_LOCK_REQUEST_CODE)
                        },
                        onNegative = {
                            trySyncInventories()
                        }
                    ).show()
                } else {
                    trySyncInventories()
                }
            }
        }
        // Header taps only report which column was hit; the view model owns the resulting sort
        // strategy, which comes back through state and updateHeader.
        binding.stockHeaderClickView.setOnClickListener {
            viewModel.clickHeader(InventoryWinRateHeader.Stock)
        }
        binding.profitHeaderClickView.setOnClickListener {
            viewModel.clickHeader(InventoryWinRateHeader.Profit)
        }
        binding.winRateHeaderClickView.setOnClickListener {
            viewModel.clickHeader(InventoryWinRateHeader.WinRate)
        }

        binding.contentSwipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        winRateAdapter = InventoryWinRateAdapter(
            onClickItem = ::onItemClicked
        )
        binding.contentRecyclerView.run {
            addDividerItemDecoration(R.drawable.recommend_stock_recyclerview_divider)
            adapter = winRateAdapter
        }
        // winRateAdapter is lateinit and observeViewState submits lists to it, so the adapter must
        // be assigned before this call.
        observeViewState()
    }

    /**
     * Called from the sync button and from onActivityResult once the locks are passed. A non-blank
     * broker alert message blocks the sync and is shown instead; otherwise the tap is logged with
     * the broker label, and a progress dialog targeting this fragment is shown and handed to
     * syncInventories.
     */
    internal fun trySyncInventories() {
        val brokerAlertMessage = sharedViewModel.getBrokerAlertMessage()
        if (brokerAlertMessage.isBlank()) {
            FlurryModule.syncAtInventoryFragment(
                requireView().findViewById<TextView>(R.id.broker_textView).text.toString(),
                InventoryTab.AssetsDistributed.title,
            )
            val dialog = InventorySyncingDialogFragment.newInstance()
            dialog.setTargetFragment(this, TARGET_REQUEST_CODE)
            dialog.showDialog(parentFragmentManager)
            syncInventories(dialog)
        } else {
            val brokerAlertDialog = BrokerAlertDialogFragment.newInstance(brokerAlertMessage)
            brokerAlertDialog.showDialog(parentFragmentManager)
        }
    }

    private fun syncInventories(dialog: InventorySyncingDialogFragment) {
        // Clearing disposes any sync still running, and RxJava runs doFinally on disposal too, so
        // the older sync dismisses its own dialog and refreshes before this one starts.
        disposable.clear()
        val inventoryDiffUseCase = getKoin().get<InventoryDiffUseCase>()
        inventoryDiffUseCase
            .getInventoryDiff()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                viewModel.refresh()
                dialog.dismiss()
                inventoryDiffUseCase.disposeAll()
            }
            .subscribe(
                { map ->
                    val resultDialog = InventorySyncResultDialogFragment.newInstance(map)
                    resultDialog.showDialog(parentFragmentManager)
                    sharedViewModel.setLastInventorySyncTime()
                },
                { error ->
                    if (error is HttpException.ParameterException || error is HttpException.AuthorizeException) {
                        requireActivity().showNoAuthAlert()
                    } else {
                        val failDialog = InventorySyncFailDialogFragment.newInstance(
                            title = "",
                            message = "券商系統忙碌中，暫時無法進行同步。\n請您稍後再嘗試，謝謝。"
                        )
                        failDialog.showDialog(parentFragmentManager)
                    }
                }
            )
            .addTo(disposable)
    }

    /**
     * Does nothing when the fragment is detached. The activity gets the ids and names of every row
     * in current order plus the clicked row's index, so with rows A, B, C and a click on B it
     * opens at index 1; indexOf returns the first match.
     */
    private fun onItemClicked(item: InventoryWinRateItem) {
        context?.let { context ->
            FirebaseEvent.Inventory.WinRate.logEvent()
            val stockIds = winRateAdapter.currentList.map {
                it.stockId
            }
            val stockNames = winRateAdapter.currentList.map {
                it.stockName
            }
            StockBargainingChipActivity.createCheckTrialLimitIntent(
                context,
                stockIds,
                stockNames,
                stockIds.indexOf(item.stockId),
                SubPageTab.WinRateAnalysis
            ).apply {
                startActivity(this)
            }
        }
    }

    private fun observeViewState() {
        viewModel.state
            .mapDistinct { it.workingState }
            .observe(viewLifecycleOwner) {
                // The spinner follows only the Loading state, so a swipe refresh stops once the
                // view model moves to any other working state.
                binding.contentSwipeRefreshLayout.isRefreshing = it == WorkingState.Loading
            }
        viewModel.state
            .mapDistinct { it.inventoryWinRateSortStrategy }
            .observe(viewLifecycleOwner) {
                updateHeader(it)
            }
        viewModel.state
            .mapDistinct { it.content }
            .observe(viewLifecycleOwner) {
                winRateAdapter.submitList(it)
            }

        viewModel.state
            .mapDistinct { it.showChangeBroker }
            .observe(viewLifecycleOwner) { isShowChangeBroker ->
                if (isShowChangeBroker) {
                    val inventoryChangeBrokerDialogFragment =
                        InventoryChangeBrokerDialogFragment.newInstance()
                    inventoryChangeBrokerDialogFragment.setTargetFragment(
                        this,
                        TARGET_REQUEST_CODE
                    )
                    inventoryChangeBrokerDialogFragment.showDialog(parentFragmentManager)
                    // The flag is reset after showing the dialog; without this, LiveData would
                    // redeliver true to the observer added when the view is recreated, and the
                    // dialog would open again.
                    viewModel.setNotShowChangeBrokerDialog()
                }
            }
    }

    /**
     * Every header is first reset to the normal sort icon, then only the column matching the
     * strategy gets the strategy's own drawable. For Profit, the stock and win-rate headers show
     * the normal icon and the profit header shows strategy.drawableResourceId. Any other strategy
     * leaves all three normal.
     */
    private fun updateHeader(strategy: InventoryWinRateSortStrategy) {
        val stockTextView = binding.inventoryStockHeaderTextView
        val profitTextView = binding.inventoryProfitHeaderTextView
        val winRateTextView = binding.winRateHeaderTextView
        listOf(stockTextView, profitTextView, winRateTextView).forEach {
            it.setDrawable(
                end = R.drawable.btn_sort_normal
            )
        }
        val target = when (strategy) {
            is InventoryWinRateSortStrategy.WinRate -> {
                winRateTextView
            }
            is InventoryWinRateSortStrategy.Profit -> {
                profitTextView
            }
            is InventoryWinRateSortStrategy.StockId -> {
                stockTextView
            }
            else -> null
        }
        target?.setDrawable(
            end = strategy.drawableResourceId
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These observers use viewLifecycleOwner, so they are dropped with the view and added
        // again when it is recreated.
        sharedViewModel.state
            .mapDistinct {
                it.lastInventorySyncTime
            }
            .observe(viewLifecycleOwner) {
                binding.lastSyncTimeTextView.text = it
            }
        sharedViewModel.state
            .mapDistinct {
                it.selectedBrokerName
            }
            .observe(viewLifecycleOwner) {
                // LiveData hands a new observer the current broker name when one is set, so this
                // refresh also runs on each view creation, not only on a broker change.
                binding.brokerTextView.text = it
                viewModel.refresh()
            }
    }

    override fun onDestroyView() {
        // clear drops running syncs but keeps the fragment-scoped container usable, so syncs
        // started after a view re-creation still run.
        disposable.clear()
        _binding = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when detached. A non-OK result for either request code leaves the sync
        // untriggered.
        val context = context ?: return
        val success = resultCode == Activity.RESULT_OK
        when (requestCode) {
            HOLD_THE_DOOR_REQUEST_CODE -> {
                if (success) {
                    trySyncInventories()
                }
            }
            SET_PATTERN_LOCK_REQUEST_CODE -> {
                if (success) {
                    // After a pattern is set, biometrics are offered only on supported devices;
                    // enabling or declining both go on to sync.
                    if (Hodor.isDeviceSupportBiometric(context)) {
                        createSetBiometricLockDialog(
                            context,
                            onPositive = {
                                Hodor.enableBiometric(context, getHodorUserId())
                                trySyncInventories()
                            },
                            onNegative = {
                                trySyncInventories()
                            }).show()
                    } else {
                        trySyncInventories()
                    }
                }
            }
        }
    }

    override fun onBrokerChanged(selectedName: String) {
        // Logs the choice, stores the name in the shared view model and refreshes; the shared name
        // observer refreshes again when the name differs from the previous one.
        FlurryModule.selectBroker(InventoryTab.WinRate.title, selectedName)
        sharedViewModel.setSelectedBrokerName(selectedName)
        viewModel.refresh()
    }

    override fun onImportOtherBroker() {
        // Opens the fetch activity with request code 0, which the when in onActivityResult has no
        // branch for.
        startActivityForResult(
            InventoryFetchActivity.createIntent(requireContext()),
            0
        )
    }
}

/**
 * onActivityResult uses these request codes to tell the unlock result from the set-pattern result;
 * TARGET_REQUEST_CODE is only passed to setTargetFragment for the dialogs.
 */
private const val SET_PATTERN_LOCK_REQUEST_CODE = 4854
private const val HOLD_THE_DOOR_REQUEST_CODE = 4855
private const val TARGET_REQUEST_CODE = 0

// Maps the LiveData and only emits when the mapped value changes.
private inline fun <X, Y> LiveData<X>.mapDistinct(crossinline transform: (X) -> Y): LiveData<Y> =
    map { transform(it) }.distinctUntilChanged()

/*
 * Lists each broker's import status and sends the user on to import, run an unimported save, or
 * view that broker's inventory. The view model's state drives a loading overlay and the list rows.
 * Taps on rows come back through handleInventoryFetchStatusEvent, which starts
 * InventoryImportActivity for a result, shows a dialog, or closes this screen. Results from the
 * import screen either refresh the broker list or close this screen with SHOW_INVENTORY. Both back
 * paths report FETCH_FINISHED. A suggestion dialog sends feedback through the view model, which
 * then reports success or error.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.fetch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityInventoryFetchBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.toast
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import com.privovio.chipk.screen.mainpage.other.inventory.brokeralertmessages.BrokerAlertDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.dialog.InventoryRunUnImportDialogFragment
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.fetchstatus.BrokerImportedStatusItem
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.fetchstatus.InventoryFetchStatusAdapter
import com.privovio.chipk.screen.mainpage.other.inventory.fetch.fetchstatus.InventoryFetchStatusEvent
import com.privovio.chipk.screen.mainpage.other.inventory.inventoryimport.InventoryImportActivity
import module.SharedPreferencesManager
import module.chipk.FlurryModule
import module.dialogs.getSuggestDialog
import module.dialogs.getSuggestSuccessDialog
import module.dialogs.showDialog
import module.event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel

class InventoryFetchActivity : BaseActivity(), InventoryRunUnImportDialogFragment.InventoryRunUnImportDialogListener {
    lateinit var binding: ActivityInventoryFetchBinding
    /**
     * Assigned in onCreate before observeViewState runs, because the state observer calls
     * submitList on it.
     */
    lateinit var inventoryFetchStatusAdapter: InventoryFetchStatusAdapter
    private val viewModel: InventoryFetchViewModel by viewModel()

    companion object {
        // Passed to InventoryImportActivity.createIntent as the caller's tag.
        private val TAG = InventoryFetchActivity::class.java.simpleName

        @JvmStatic
        fun createIntent(context: Context) = Intent(context, InventoryFetchActivity::class.java)
    }

    /**
     * Request Code:
     * 將IMPORT任務Push到BackStack後, 用Request Code來接收Callback.
     */
    enum class RequestCode(val code: Int) {
        INVENTORY_IMPORT_ACTIVITY(0)
    }

    /**
     * 用來回報整體的input work以及其他補充訊息給inventory.
     */
    enum class ResultCode(val code: Int) {
        /**
         * Returned to the caller when a broker row asks to show inventory, and also when the
         * import screen asks to check inventory immediately.
         */
        SHOW_INVENTORY(200666),
        /**
         * Set on both back paths, the title bar arrow and the system back.
         */
        FETCH_FINISHED(200665),
    }

    /**
     * Built on first access and hands the typed text to viewModel.sendSuggestion. The !! makes a
     * null from getSuggestDialog throw.
     */
    private val suggestDialog: AlertDialog by lazy {
        getSuggestDialog { viewModel.sendSuggestion(it) }!!
    }

    /**
     * Nullable, unlike suggestDialog, so onDestroy dismisses it with a safe call.
     */
    private val suggestSuccessDialog: AlertDialog? by lazy {
        getSuggestSuccessDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInventoryFetchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleInclude.run {
            this.titleTextView.text = "匯入我的持股"
            this.backImageView.setOnClickListener {
                // Reports FETCH_FINISHED before finishing, the same as the system back path.
                beforeBackPressed()
                finish()
            }
        }

        binding.fetchStatusRecyclerView.run {
            addDividerItemDecoration(R.drawable.inventory_fetch_status_divider)

            // Every row event is forwarded to handleInventoryFetchStatusEvent together with that
            // row's item.
            inventoryFetchStatusAdapter = InventoryFetchStatusAdapter(object : InventoryFetchStatusAdapter.InventoryFetchStatusEventListener {
                override fun onEvent(event: InventoryFetchStatusEvent, brokerImportedStatus: BrokerImportedStatusItem) {
                    handleInventoryFetchStatusEvent(event, brokerImportedStatus)
                }
            }).also {
                this.adapter = it
            }
        }

        binding.suggestionTextView.setOnClickListener {
            FlurryModule.clickSendSuggestionButton()

            suggestDialog.show()
        }

        // Called after the adapter exists, since the state observer submits lists to it.
        observeViewState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only resultCode is checked, not requestCode, and any other code does nothing.
        when (resultCode) {
            InventoryImportActivity.ResultCode.SYNC_OTHER_BROKER.code -> {
                // Reloads the importable brokers so the list reflects the import screen's result.
                viewModel.refreshImportableBrokers()
            }
            InventoryImportActivity.ResultCode.CHECK_INVENTORY_IMMEDIATELY.code -> {
                // Passes the import screen's request on to this screen's caller as SHOW_INVENTORY,
                // then closes.
                setResult(ResultCode.SHOW_INVENTORY.code)
                finish()
            }
        }
    }

    /**
     * [Event]
     * 處理按鈕Event post等等，因為會有複數的事件要分別處理
     */
    private fun handleInventoryFetchStatusEvent(event: InventoryFetchStatusEvent, item: BrokerImportedStatusItem) {
        when (event) {
            InventoryFetchStatusEvent.RUN_IMPORT_INVENTORY -> {
                // A blank unimportable message means the broker can be imported. Otherwise the
                // message is shown prefixed with the broker, so name A and message M give "A證券 :
                // M".
                if (item.unimportableMsg.isBlank()) {

                    FlurryModule.goImportInventory()
                    /**
                     * startActivityForResult
                     * 我在InventoryImportActivity匯入完持股的時候會回調過來，
                     * 看ResultCode會決定下一步。
                     */
                    startActivityForResult(
                        InventoryImportActivity.createIntent(this, item.brokerName, item.brokerId, TAG),
                        RequestCode.INVENTORY_IMPORT_ACTIVITY.code
                    )
                } else {
                    "${item.brokerName}證券 : ${item.unimportableMsg}"
                        .let { message ->
                            BrokerAlertDialogFragment
                                .newInstance(message)
                                .showDialog(supportFragmentManager)
                        }
                }
            }
            // Shows a confirmation dialog, which calls back runUnImport with the broker name.
            InventoryFetchStatusEvent.RUN_UN_IMPORT_INVENTORY -> {
                InventoryRunUnImportDialogFragment
                    .newInstance(item.brokerName)
                    .showDialog(supportFragmentManager)
            }

            InventoryFetchStatusEvent.SHOW_INVENTORY -> {
                // Saves the broker as the last seen broker name in shared preferences before
                // returning SHOW_INVENTORY.
                SharedPreferencesManager.getInstance().setLastSeenBrokerName(item.brokerName)
                setResult(ResultCode.SHOW_INVENTORY.code)
                finish()
            }
        }
    }

    private fun observeViewState() {
        // distinctUntilChanged skips a state equal to the previous one, so an unchanged state
        // neither toggles the overlay nor resubmits the list.
        viewModel.getState().distinctUntilChanged().observe(this, Observer { state ->
            binding.loadingInclude.root.visibility = if (state.getImportableBrokersLoadingState.isShowLoadingUi)
                View.VISIBLE
            else
                View.GONE

            // A null list keeps the current rows. After a new list is applied, the view scrolls
            // back to the first row.
            state.brokerImportedStatuses?.let { brokerImportedStatuses ->
                inventoryFetchStatusAdapter.submitList(brokerImportedStatuses) {
                    binding.fetchStatusRecyclerView.scrollToPosition(0)
                }
            }
        })

        viewModel.sendSuggestionEvent.observe(this, EventObserver { event ->
            when (event) {
                is SuggestionEvent.Success -> {
                    // On success the confirmation dialog is shown. On error a toast says the
                    // posting interval is too short and to try again later.
                    suggestSuccessDialog.showDialog()
                }
                is SuggestionEvent.Error -> {
                    toast("發文間格過短，請稍後再嘗試。")
                }
            }
        })
    }

    /**
     * [InventoryRunUnImportDialogFragment.InventoryRunUnImportDialogListener]
     * 未匯入儲存，直接匯入.
     */
    override fun runUnImport(brokerName: String) {
        // Forwards the broker confirmed in the un-import dialog to the view model.
        viewModel.runUnImport(brokerName)
    }

    private fun beforeBackPressed() {
        // Used by both the title back button and onBackPressed, so every back exit reports
        // FETCH_FINISHED.
        setResult(ResultCode.FETCH_FINISHED.code)
    }

    override fun onBackPressed() {
        beforeBackPressed()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Both suggestion dialogs are dismissed before the activity is destroyed.
        suggestDialog.dismiss()

        suggestSuccessDialog?.dismiss()

        super.onDestroy()
    }
}

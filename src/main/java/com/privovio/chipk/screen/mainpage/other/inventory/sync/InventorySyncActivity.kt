/*
 * Runs one broker inventory sync screen. It reads broker and login extras, asks
 * InventorySyncViewModel to fetch progress and inventory, and reacts to three LiveData streams.
 * Load errors lead to either a no-auth alert or a fail dialog whose message depends on the
 * exception type. When progress first reaches 100, it may offer pattern and then biometric lock
 * setup before showing the success dialog. Dialog listener callbacks and back presses then set a
 * ResultCode and finish, and the rating flag decides whether two success-dialog choices queue a
 * rating dialog item first.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.sync

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.privovio.chipk.R
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.mainpage.MainActivityDialogManager
import com.privovio.chipk.utils.createSetBiometricLockDialog
import com.privovio.chipk.utils.createSetPatternLockDialog
import com.privovio.chipk.utils.getHodorUserId
import com.privovio.hodor.Hodor
import com.privovio.mobilebackend.chipk.variable.exceptions.HttpException
import com.privovio.mobilebackend.chipk.variable.exceptions.WebSocketException
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.error.InventoryWsException
import module.LoadingState
import module.SharedPreferencesManager
import module.chipk.FlurryModule
import module.usecase.rating.TriggerFrom
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements the three dialog listener interfaces so the success, fail and cancel dialogs report
 * user choices back through the overrides at the end of the class.
 */
class InventorySyncActivity :
    BaseActivity(R.layout.activity_inventory_sync),
    InventorySyncSuccessDialogFragment.InventorySyncSuccessDialogListener,
    InventorySyncFailDialogFragment.InventorySyncFailDialogListener,
    InventoryCancelSyncDialogFragment.InventoryCancelSyncDialogListener {

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the pattern-lock screen's
         * result.
         */
        private const val SET_PATTERN_LOCK_REQUEST_CODE = 8213

        /**
         * Bundles the sync inputs as string extras keyed by IntentArg; from defaults to an empty
         * string when the caller omits it.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            brokerId: String,
            brokerName: String,
            account: String,
            password: String,
            from: String = ""
        ): Intent {
            return Intent(context, InventorySyncActivity::class.java).apply {
                putExtra(IntentArg.BROKER_ID.arg, brokerId)
                putExtra(IntentArg.BROKER_NAME.arg, brokerName)
                putExtra(IntentArg.ACCOUNT.arg, account)
                putExtra(IntentArg.PASSWORD.arg, password)
                putExtra(IntentArg.FROM.arg, from)
            }
        }
    }

    /**
     * Extra keys shared by createIntent and the reads in onCreate and onViewStateChange; if only
     * one side changes, every read falls back to an empty string.
     */
    internal enum class IntentArg(val arg: String) {
        BROKER_ID("BROKER_ID"),
        BROKER_NAME("BROKER_NAME"),
        ACCOUNT("ACCOUNT"),
        PASSWORD("PASSWORD"),
        FROM("FROM")
    }

    /**
     * Values passed to setResult for the caller. SYNC_SUCCESS comes from a back press at 100,
     * SYNC_CANCEL from cancelSync, SYNC_FAIL from the fail dialog's positive choice, and
     * SYNC_OTHER_BROKER and CHECK_INVENTORY from the success dialog choices.
     */
    enum class ResultCode(val code: Int) {
        SYNC_SUCCESS(400666),
        SYNC_CANCEL(400665),
        SYNC_FAIL(400664),
        SYNC_OTHER_BROKER(400663),
        CHECK_INVENTORY(400662)
    }

    /**
     * Created in onCreate because it needs the broker name from the intent, and it must exist
     * before any progress update reaches onProgressViewStateChange.
     */
    private lateinit var syncSuccessDialog: InventorySyncSuccessDialogFragment
    private val cancelSyncDialog = InventoryCancelSyncDialogFragment.newInstance()
    /**
     * Set on the first progress value of 100 so that later 100 values do not repeat the analytics
     * log, the lock prompt or the success dialog.
     */
    private var isFirstShowSyncSuccessDialog = false
    /**
     * Filled by onIsNeedTriggerAppRatingChange; while it is null, checkInventory simply finishes.
     */
    private var checkInventoryCallback: (() -> Unit)? = null
    private var keepSyncOtherBrokerCallback: (() -> Unit)? = null

    internal val viewModel: InventorySyncViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing broker name becomes an empty title instead of a failure.
        syncSuccessDialog = InventorySyncSuccessDialogFragment.newInstance(intent.getStringExtra(
            IntentArg.BROKER_NAME.arg) ?: "")

        findViewById<ImageView>(R.id.back_imageView).setOnClickListener {
            beforeBackPressed()
        }

        // The loading animation loops without end at 1.5x speed and is never stopped here; it ends
        // only when the screen closes.
        findViewById<LottieAnimationView>(R.id.sync_lottieAnimationView).apply {
            setAnimation(R.raw.animation_loading_input)
            speed = 1.5f
            repeatCount = LottieDrawable.INFINITE

            playAnimation()
        }

        // Both requests start before the observers attach; LiveData hands its latest value to each
        // observer once the observer becomes active.
        viewModel.getProgress()
        viewModel.getInventory(
            brokerId = intent.getStringExtra(IntentArg.BROKER_ID.arg) ?: "",
            account = intent.getStringExtra(IntentArg.ACCOUNT.arg) ?: "",
            password = intent.getStringExtra(IntentArg.PASSWORD.arg) ?: ""
        )
        observeViewModelState()
    }

    private fun observeViewModelState() {
        viewModel.state.observe(this, Observer {
            onViewStateChange(it)
        })

        viewModel.progressState.observe(this, Observer {
            onProgressViewStateChange(it)
        })

        viewModel.isNeedTriggerAppRating.observe(this, Observer {
            onIsNeedTriggerAppRatingChange(it)
        })
    }

    /**
     * Only the Error case of getInventoryLoadingState is handled; other loading states leave the
     * screen unchanged, since success is driven by progress instead.
     */
    private fun onViewStateChange(state: InventorySyncViewState) {
        if (state.getInventoryLoadingState is LoadingState.Error) {
            val error = (state.getInventoryLoadingState as LoadingState.Error).exception

            // Branches are tested in order. Parameter or authorization failures from HTTP or
            // WebSocket show the no-auth alert instead of a fail dialog, and each listed
            // InventoryWsException subtype gets its own message.
            when {
                error is HttpException.ParameterException
                        || error is HttpException.AuthorizeException
                        || error is WebSocketException.ParameterException
                        || error is WebSocketException.AuthorizeException -> {
                    showNoAuthAlert()
                }

                // A WebSocket timeout has its own message, distinct from the else fallback.
                error is WebSocketException.TimeOutException -> {
                    InventorySyncFailDialogFragment.newInstance(intent.getStringExtra(IntentArg.BROKER_NAME.arg) ?: "","券商系統忙碌中，或網絡狀態不穩定。\n請您稍等5分鐘再嘗試，謝謝。").showDialog(supportFragmentManager)
                }

                error is InventoryWsException.AccountNotExistException -> {
                    InventorySyncFailDialogFragment.newInstance(intent.getStringExtra(IntentArg.BROKER_NAME.arg) ?: "", "查無此帳號。\n請確認帳號是否輸入正確，謝謝。").showDialog(supportFragmentManager)
                }

                error is InventoryWsException.AccountLockByServerException
                        || error is InventoryWsException.AccountLockByBrokerException -> {
                    InventorySyncFailDialogFragment.newInstance(intent.getStringExtra(IntentArg.BROKER_NAME.arg) ?: "", "帳號已被券商封鎖。\n請聯絡您的券商營業員或客服，解除帳號封鎖，謝謝。").showDialog(supportFragmentManager)
                }

                error is InventoryWsException.CertificateException -> {
                    InventorySyncFailDialogFragment.newInstance(intent.getStringExtra(IntentArg.BROKER_NAME.arg) ?: "", "憑證尚未申請。\n請至您的券商網站，或聯絡您的券商營業員申請憑證，謝謝。").showDialog(supportFragmentManager)
                }

                error is InventoryWsException.LoginException -> {
                    InventorySyncFailDialogFragment.newInstance(intent.getStringExtra(IntentArg.BROKER_NAME.arg) ?: "", "登入失敗，請確認您的帳號密碼。\n請注意若密碼錯誤多次，帳號將可能被券商鎖住，謝謝。").showDialog(supportFragmentManager)
                }

                error is InventoryWsException.ParserDataException -> {
                    InventorySyncFailDialogFragment.newInstance(intent.getStringExtra(IntentArg.BROKER_NAME.arg) ?: "", "券商資料維護中。\n請隔日再次嘗試，謝謝。").showDialog(supportFragmentManager)
                }

                else -> {
                    InventorySyncFailDialogFragment.newInstance(intent.getStringExtra(IntentArg.BROKER_NAME.arg) ?: "","券商系統忙碌中。\n請您稍後再嘗試，謝謝。").showDialog(supportFragmentManager)
                }
            }
        }

    }

    /**
     * The bar is set from state.progress, and the check reads the value back from the bar, so it
     * tests what the bar actually holds.
     */
    private fun onProgressViewStateChange(state: InventorySyncProgressViewState) {
        findViewById<ProgressBar>(R.id.sync_progressBar).progress = state.progress

        if (findViewById<ProgressBar>(R.id.sync_progressBar).progress == 100 && !isFirstShowSyncSuccessDialog) {
            isFirstShowSyncSuccessDialog = true

            // flurry
            FlurryModule.syncSingleInventoryFinished()

            // Lock setup is offered only when no lock is enabled for this user and the preference
            // flag is still set. The flag is cleared before the dialog appears, so the offer shows
            // once even if the user declines.
            if (Hodor.getEnableLocks(this, getHodorUserId()).isEmpty()) {
                if (SharedPreferencesManager.getInstance().isNeedShowSetPasswordDialog) {
                    SharedPreferencesManager.getInstance().isNeedShowSetPasswordDialog = false

                    // The first callback launches the pattern lock screen for a result, leaving
                    // the success dialog to onActivityResult; the second callback shows the
                    // success dialog directly.
                    createSetPatternLockDialog(
                        this,
                        {
                            // setup pattern
                            Hodor.setPatternLock(
                                this,
                                getHodorUserId()
                            ).also {
                                startActivityForResult(
                                    it,
                                    SET_PATTERN_LOCK_REQUEST_CODE
                                )
                            }
                        },
                        {
                            syncSuccessDialog.showDialog(supportFragmentManager)
                        }
                    ).show()
                } else {
                    syncSuccessDialog.showDialog(supportFragmentManager)
                }
            } else {
                syncSuccessDialog.showDialog(supportFragmentManager)
            }
        }
    }

    /**
     * For example, when isNeedTrigger is true, checkInventory logs the rating trigger, queues
     * ImportInventoryRatingDialogItem with MainActivityDialogManager and then finishes. When it is
     * false, both callbacks are cleared and the listeners finish on their own.
     */
    private fun onIsNeedTriggerAppRatingChange(isNeedTrigger: Boolean) {
        checkInventoryCallback = if (isNeedTrigger) {
            {
                // flurry
                FlurryModule.logTriggerAppRating(TriggerFrom.ImportInventory.logParam)

                // add dialog event to dialog manager
                MainActivityDialogManager.addDialogItem(ImportInventoryRatingDialogItem())

                finish()
            }
        } else {
            null
        }

        // In the true case this callback only finishes, which matches the null fallback in
        // keepSyncOtherBroker.
        keepSyncOtherBrokerCallback = if (isNeedTrigger) {
            ::finish
        } else {
            null
        }
    }

    /**
     * Shared by the toolbar back icon and the system back key. Below 100, the cancel dialog asks
     * for confirmation. At 100, the screen finishes with SYNC_SUCCESS only when the success dialog
     * has no dialog yet or is not showing.
     */
    private fun beforeBackPressed() {
        if (findViewById<ProgressBar>(R.id.sync_progressBar).progress != 100) {
            cancelSyncDialog.showDialog(supportFragmentManager)
        } else {
            if ((syncSuccessDialog.dialog == null) ||
                (syncSuccessDialog.dialog == null || syncSuccessDialog.dialog?.isShowing == false)
            ) {
                setResult(ResultCode.SYNC_SUCCESS.code)
                finish()
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every path for this request ends by showing the success dialog; biometric is offered
        // only after a successful pattern setup on a device that supports it.
        if (requestCode == SET_PATTERN_LOCK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (Hodor.isDeviceSupportBiometric(this)) {
                    createSetBiometricLockDialog(
                        this,
                        {
                            // Biometric is enabled before the success dialog appears.
                            Hodor.enableBiometric(
                                this,
                                getHodorUserId()
                            )

                            syncSuccessDialog.showDialog(supportFragmentManager)
                        },
                        {
                            syncSuccessDialog.showDialog(supportFragmentManager)
                        }
                    ).show()
                } else {
                    syncSuccessDialog.showDialog(supportFragmentManager)
                }
            } else {
                syncSuccessDialog.showDialog(supportFragmentManager)
            }
        }
    }

    override fun onBackPressed() {
        beforeBackPressed()
    }

    /**
     * Does nothing once progress is 100, so a late confirmation from the cancel dialog cannot
     * overwrite a finished sync with SYNC_CANCEL.
     */
    override fun cancelSync() {
        if (findViewById<ProgressBar>(R.id.sync_progressBar).progress != 100) {
            cancelSyncDialog.dialog?.dismiss()

            setResult(ResultCode.SYNC_CANCEL.code)
            finish()
        }
    }

    /**
     * The result is set before the callback runs, so it is already in place when finish is called.
     */
    override fun keepSyncOtherBroker(brokerName: String) {
        setResult(ResultCode.SYNC_OTHER_BROKER.code)
        // invoke returns Unit, which is non-null, so run executes only when the callback itself is
        // null.
        keepSyncOtherBrokerCallback?.invoke() ?: run {
            finish()
        }
    }

    /**
     * Works the same way: CHECK_INVENTORY is set first, then either the rating callback or the run
     * fallback finishes the screen.
     */
    override fun checkInventory(brokerName: String) {
        setResult(ResultCode.CHECK_INVENTORY.code)
        checkInventoryCallback?.invoke() ?: run {
            finish()
        }
    }

    /**
     * The fail dialog's positive choice closes the screen with SYNC_FAIL.
     */
    override fun positiveChoice() {
        setResult(ResultCode.SYNC_FAIL.code)
        finish()
    }

    override fun negativeChoice() {
        // not used
    }
}

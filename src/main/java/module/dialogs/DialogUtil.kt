/*
 * Builds AlertDialogs as extensions on nullable receivers. Each builder returns null when the
 * Context or Activity is null, so callers can chain straight into showDialog, which ignores null
 * and dialogs already on screen. The suggestion dialog passes its input field's text to a
 * callback, raises the keyboard when the dialog shows and hides it again on dismiss.
 */
package module.dialogs

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog

import com.privovio.chipk.R as AppR
import com.privovio.chipk.extension.hideKeyboard
import com.privovio.chipk.extension.showKeyboard
import com.privovio.chipk.screen.createTextInputLayout
import com.privovio.chipk.screen.purchase.BaseInAppBillingActivity
import androidx.appcompat.R

import variable.BillingEvent

/**
 * The positive button has a null listener, so tapping it only dismisses the dialog.
 */
fun Context?.getSuggestSuccessDialog(style: Int = R.style.Theme_AppCompat_Light_Dialog): AlertDialog? =
        this?.let { AlertDialog.Builder(it, style)
                .setTitle("已成功送出")
                .setMessage("感謝您的建議，我們評估過後將會回覆您，請記得查看右上方的小鈴鐺。")
                .setPositiveButton("確認", null)
                .create()
        }

/**
 * The return type is inferred as a nullable AlertDialog. Confirm opens the billing screen with
 * showStock false and the given event, while cancel only dismisses.
 */
fun Context?.getUpgradeToVIPDialog(message: String = "",
                                   style: Int = R.style.Theme_AppCompat_Light_Dialog,
                                   fromEvent: BillingEvent) = this?.let { nullableContext ->
    AlertDialog.Builder(nullableContext, style)
            .setTitle(AppR.string.vip_exclusive)
            .setMessage(message)
            .setNegativeButton(AppR.string.alert_dialog_cancel, null)
            .setPositiveButton(AppR.string.goto_vip_page) { _, _ ->
                nullableContext.startActivity(
                        BaseInAppBillingActivity.createIntent(
                                context = nullableContext,
                                showStock = false,
                                billingEvent = fromEvent
                        )
                )
            }.create()
}

/**
 * create a dialog to get user suggest, if confirm is tapped, [sendMsgCallback]'s param
 * will carry what user input
 */
fun Activity?.getSuggestDialog(sendMsgCallback: ((String) -> Unit)? = null): AlertDialog? {
    return this?.let { nonNullActivity ->
        val inputLayout = nonNullActivity.createTextInputLayout(nonNullActivity.getString(AppR.string.please_input_your_suggest))
        AlertDialog.Builder(nonNullActivity).apply {
            setTitle(AppR.string.suggest_to_us)
            setView(inputLayout)
            // A missing EditText or missing text sends an empty string, so the callback still
            // runs.
            setPositiveButton(AppR.string.confirm) { _, _ ->
                sendMsgCallback?.invoke(inputLayout.editText?.text?.toString() ?: "")
            }
            setNegativeButton(AppR.string.cancel, null)
        }.create().apply {
            // The keyboard is raised once the dialog is shown and its window exists.
            setOnShowListener {
                showKeyboard(nonNullActivity, inputLayout.editText)
            }
            setOnDismissListener {
                nonNullActivity.hideKeyboard()
            }
        }
    }
}

fun AlertDialog?.showDialog() {
    // A null receiver returns quickly, and a dialog already showing is skipped, so repeated calls
    // show it only once.
    this ?: return
    if (isShowing.not())
        show()
}

/*
 * Shows toasts for failures. The error-code overload formats the code into a fixed message with
 * Const.DEFAULT_LOCALE and passes the result to the message overload.
 */
package variable

import android.content.Context
import android.widget.Toast

/**
 * Tells the user that a request failed, by server error code or by message.
 */
object ErrorHandleSet {

    @JvmStatic
    fun showErrorToast(context: Context?, errorCode: Int) {
        showErrorToast(context, String.format(Const.DEFAULT_LOCALE, "發生錯誤，錯誤代碼：%d", errorCode))
    }

    @JvmStatic
    fun showErrorToast(context: Context?, message: String) {
        // With a null context, neither overload shows anything.
        context ?: return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

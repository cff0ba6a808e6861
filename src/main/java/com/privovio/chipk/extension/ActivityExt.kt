/*
 * Activity helpers for hiding and showing the soft keyboard, restarting at the welcome screen in a
 * fresh task, a non-cancelable session-expired dialog and a generic two-button dialog. The
 * expired-session dialog's button logs out through a LogoutUseCase injected lazily from Koin,
 * waits for the logout to end, then runs an optional callback and returns to the welcome screen,
 * even when the logout fails. Helpers given a null activity do nothing.
 */
package com.privovio.chipk.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.privovio.chipk.R
import com.privovio.chipk.screen.login.WelcomeActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.usecase.logout.LogoutUseCase
import org.koin.java.KoinJavaComponent

/**
 * 隱藏鍵盤
 */
fun Activity?.hideKeyboard() {
    this?.run {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the decor view; if the window is missing, a null token is passed to
        // the input method manager.
        imm.hideSoftInputFromWindow(window?.decorView?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * 顯示鍵盤
 */
fun showKeyboard(activity: Activity?, editText: EditText?) {
    activity?.let {
        editText?.run {
            // Nothing happens unless both the activity and the edit text are non-null; the request
            // runs on the decor view 100 ms later rather than at once.
            activity.window.decorView.postDelayed({
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
            }, 100)
        }
    }
}

fun Activity?.backToLoginPage() {
    this?.let { activity ->
        val intent = Intent(activity, WelcomeActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so the welcome
        // screen becomes the root and Back cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}

@JvmOverloads
fun Activity?.showNoAuthAlert(
    style: Int = R.style.Theme_AppCompat_Light_Dialog,
    doOnLogout: (() -> Unit)? = null
) {
    val activity = this
    activity?.run {
        AlertDialog.Builder(activity, style)
            .setTitle("連現階段已過期")
            .setMessage("請再次登入。")
            .setNegativeButton("確定") { _, _ ->
                if (this is FragmentActivity) {
                    // Tied to the activity's lifecycle: if it is destroyed before logout ends, the
                    // coroutine is cancelled and navigation is skipped.
                    lifecycleScope.launch {
                        // blockingAwait waits for the logout on an IO thread; any exception is
                        // swallowed so the user still reaches login.
                        withContext(Dispatchers.IO) {
                            try {
                                getLogoutUseCase().logout().blockingAwait()
                            } catch (e: Exception) {
                                // Still return to login when the logout call fails.
                            }
                        }
                        // Back on the main dispatcher here; the callback runs before
                        // backToLoginPage finishes the activity.
                        doOnLogout?.invoke()
                        activity.backToLoginPage()
                    }
                } else {
                    // Activities without a lifecycle scope use Rx instead, doing the logout on IO
                    // and navigating on the main thread. A failed logout still reaches the login
                    // page.
                    getLogoutUseCase()
                        .logout()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorComplete()
                        .subscribeBy(onComplete = {
                            doOnLogout?.invoke()
                            activity.backToLoginPage()
                        })
                }
            }
            .setCancelable(false)
            .show()
    }
}

/**
 * 取得一個基本 AlertDialog
 */
@JvmOverloads
fun Activity.getCommonDialog(
    title: String = "",
    content: String = "",
    positiveContent: String = "",
    positiveClick: (() -> Unit)? = null,
    negativeContent: String = "",
    onNegativeOption: (() -> Unit)? = null,
    isCancelable: Boolean = true,
    style: Int = R.style.Theme_AppCompat_Light_Dialog
): AlertDialog = AlertDialog.Builder(this, style)
    .setTitle(title)
    .setMessage(content)
    .setNegativeButton(negativeContent) { _, _ ->
        onNegativeOption?.invoke()
    }
    .setPositiveButton(positiveContent) { _, _ ->
        positiveClick?.invoke()
    }
    .setCancelable(isCancelable)
    .create()

/**
 * Resolved from the global Koin container on first use, when a dialog button is first pressed, so
 * Koin must be started by then.
 */
private val logoutUseCaseLazy: Lazy<LogoutUseCase> = KoinJavaComponent.inject(LogoutUseCase::class.java)
private fun getLogoutUseCase(): LogoutUseCase = logoutUseCaseLazy.value

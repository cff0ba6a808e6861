/*
 * Defines two distinct request codes and reads the logged-in member guid from the shared
 * SharedPreferencesManager. It also builds the confirm and cancel dialogs for setting a pattern
 * lock or a biometric lock. Each button logs a Firebase event with the user's choice and then runs
 * the caller's callback. A Builder is returned, so the caller can add more options and must call
 * show itself.
 */
package com.privovio.chipk.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.privovio.chipk.R

import module.SharedPreferencesManager
import module.chipk.FirebaseEvent

const val SET_PATTERN_LOCK_REQUEST_CODE = 4854

const val CHECK_PASSWORD_REQUEST_CODE = 4855


/**
 * 取得登入的會員Guid
 * @return 取得登入的會員Guid
 */
fun getHodorUserId(): String {
    // Returns the stored value as is, with no further checks on it.
    return SharedPreferencesManager.getInstance().memberGuidOrEmpty
}


/**
 * 建立設定密碼鎖的dialog
 */
fun createSetPatternLockDialog(
    context: Context,
    onPositive: () -> Unit,
    onNegative: () -> Unit
): AlertDialog.Builder {
    return AlertDialog.Builder(context)
        .setTitle(R.string.set_pattern_lock_dialog_title)
        .setPositiveButton(R.string.confirm) { _, _ ->
            FirebaseEvent.BrokerLock.BrokerLockDialog(isConfirm = true).logEvent()
            // The event is logged before the callback runs, so the choice is recorded even if the
            // callback navigates away.
            onPositive()
        }
        .setNegativeButton(R.string.cancel) { _, _ ->
            FirebaseEvent.BrokerLock.BrokerLockDialog(isConfirm = false).logEvent()
            onNegative()
        }
}

/**
 * 建立設定生物辨識鎖的dialog
 */
fun createSetBiometricLockDialog(
    context: Context,
    onPositive: () -> Unit,
    onNegative: () -> Unit
): AlertDialog.Builder {
    return AlertDialog.Builder(context)
        .setTitle(R.string.set_biometric_lock_dialog_title)
        .setPositiveButton(R.string.confirm) { _, _ ->
            FirebaseEvent.BrokerLock.BrokerBiometricsLockDialog(isConfirm = true).logEvent()
            // The biometric dialog logs its own event type, so the two lock prompts are counted
            // separately.
            onPositive()
        }
        .setNegativeButton(R.string.cancel) { _, _ ->
            FirebaseEvent.BrokerLock.BrokerBiometricsLockDialog(isConfirm = false).logEvent()
            onNegative()
        }
}

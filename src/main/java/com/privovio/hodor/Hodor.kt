/*
 * Public entry point that reads and changes a user's lock settings through RealHodor. It creates a
 * new RealHodor backed by SettingStorageImpl on every call, so each call reads storage anew.
 * Pattern changes and the lock screen are not handled here: setPatternLock, removePatternLock and
 * holdTheDoor only build Intents for the caller to start. enableBiometric and disableBiometric
 * write the stored flag at once.
 */
package com.privovio.hodor

import android.content.Context
import android.content.Intent
import androidx.biometric.BiometricManager
import com.privovio.hodor.internal.RealHodor
import com.privovio.hodor.ui.HodorActivity
import com.privovio.hodor.ui.RemovePatternActivity
import com.privovio.hodor.ui.SetPatternActivity

/**
 * Hodor lock helper
 */
object Hodor {

    /**
     * @param user User identity
     */
    fun isEnablePatternLock(context: Context, user: String) = getEnableLocks(context, user)
        .contains(Lock.Pattern)

    /**
     * Check device can support biometric lock or not
     */
    fun isDeviceSupportBiometric(context: Context) = BiometricManager.from(context)
        .canAuthenticate(255) == 0

    /**
     * Reflects only the stored flag for this user, not whether the device can currently
     * authenticate; pair it with isDeviceSupportBiometric when that matters.
     */
    fun isEnableBiometric(context: Context, user: String) = getEnableLocks(context, user)
        .contains(Lock.Biometric)

    fun setPatternLock(context: Context, user: String): Intent {
        return SetPatternActivity.createIntent(
            context = context,
            user = user
        )
    }

    fun removePatternLock(context: Context, user: String): Intent {
        return RemovePatternActivity.createIntent(
            context = context,
            user = user
        )
    }

    /**
     * Has no effect when the user has no pattern, because RealHodor.setBiometric keeps the flag
     * false in that case.
     */
    fun enableBiometric(context: Context, userId: String) {
        RealHodor(context = context).setBiometric(
            user = userId,
            enable = true
        )
    }

    fun disableBiometric(context: Context, userId: String) {
        RealHodor(context = context).setBiometric(
            user = userId,
            enable = false
        )
    }

    fun holdTheDoor(context: Context, user: String): Intent {
        return HodorActivity.createIntent(
            context = context,
            user = user
        )
    }

    /**
     * Get enable lock list
     * @param user User identity
     */
    fun getEnableLocks(context: Context, user: String): List<Lock> {
        return RealHodor(context = context).getEnableLocks(
            user = user
        )
    }
}

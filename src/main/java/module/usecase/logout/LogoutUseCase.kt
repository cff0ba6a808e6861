/*
 * Logs the user out and resets locally stored login, import and sync state, plus two in-memory
 * pick caches, all inside one deferred Completable.
 */
package module.usecase.logout

import android.content.Context

import com.privovio.loginlibrary.util.LoginHelper

import io.reactivex.Completable

import module.SharedPreferencesManager
import module.chipk.memorycache.ChipkPickConditionDataCache
import module.chipk.memorycache.ChipkPickConditionStockCache

/**
 * 登出 use case
 */
class LogoutUseCase(
    private val context: Context,
    private val sharedPreferencesManager: SharedPreferencesManager
) {

    fun logout(): Completable {
        // Nothing runs until the Completable is subscribed, and the steps run on the subscribing
        // thread. An exception from any step skips the remaining steps and is delivered as
        // onError.
        return Completable.fromRunnable {
            LoginHelper.logOut(context)
            sharedPreferencesManager.setIsForceGetRsaKeyFromNetWork(false)
            sharedPreferencesManager.setInventoryImported(false)
            sharedPreferencesManager.setEncryptBrokerImportedStatuses("")
            sharedPreferencesManager.setLastSeenBrokerName(null)
            val time = "---/--/-- --:--"
            sharedPreferencesManager.setInventorySyncTime(time)
            ChipkPickConditionDataCache.getInstance().clearCache()
            ChipkPickConditionStockCache.getInstance().clearMyChipKPickCache()
        }
    }
}

/*
 * Supplies the main-force list as Rx streams: the cached auth status, a one-off list fetch on an
 * executor this class owns, and a live stream that updates that list from stock ticks. Call
 * newSingleThreadExecutor before getMainForcePouredList, and call shutdownNowExecutor to release
 * the thread. Each getInstantMainForcePouredList call replaces the list held by the one shared
 * polling list.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured

import android.util.Log
import com.privovio.chipk.di.webSocketStockTick2
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import module.chipk.memorycache.AuthStatusCache
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.mainforcepoured.MainForcePouredUseCase
import org.koin.core.context.KoinContextHandler

class MainForcePouredFrom {

    private val mainForcePouredPollingList = MainForcePouredPollingList()
    private val instantTickUseCase by KoinContextHandler.get().inject<InstantTickUseCase>(webSocketStockTick2)
    private val mainForcePouredUseCase by KoinContextHandler.get().inject<MainForcePouredUseCase>()

    /**
     * Null until newSingleThreadExecutor runs, and null again after shutdownNowExecutor;
     * getMainForcePouredList reads it to build its scheduler.
     */
    private var executor: ExecutorService? = null

    fun getAuthPermission(): Single<MemberAuthStatus> {
        return AuthStatusCache.getMemberAuthStatus()
    }

    fun getMainForcePouredList(): Single<List<MainForcePouredData>> {
        return mainForcePouredUseCase
            .getData()
            .doOnError { Log.e("TAG", "e", it) }
            .subscribeOn(executor?.let { Schedulers.from(it) })
    }

    /**
     * The stock ids are taken once, when this is called, not on subscription; each tick list is
     * then mapped through the polling list into updated entries.
     */
    fun getInstantMainForcePouredList(mainForcePouredDataList: List<MainForcePouredData>): Flowable<List<MainForcePouredData>> {
        mainForcePouredPollingList.setCurrentMainForcePouredDataList(mainForcePouredDataList)
        return instantTickUseCase(mainForcePouredPollingList.getStockIdList())
            .subscribeOn(Schedulers.io())
            .map { stockTickList ->
                return@map mainForcePouredPollingList.getAfterPollingList(stockTickList)
            }
    }

    fun shutdownNowExecutor() {
        executor?.shutdownNow()
        if (executor != null) executor = null
    }

    /**
     * Shuts down any earlier executor first, so at most one thread is kept alive.
     */
    fun newSingleThreadExecutor() {
        shutdownNowExecutor()
        executor = Executors.newSingleThreadExecutor()
    }

    companion object {
        const val GET_AUTH_PERMISSION_ERROR = "用戶權限錯誤"
        const val GET_MAIN_FORCE_POURED_ERROR = "載入資料錯誤"
    }
}

/*
 * Supplies the main-force-hidden screen with three things: the member auth status from
 * AuthStatusCache, the initial list from MainForceHiddenUseCase, and a Flowable that merges
 * instant ticks into that list through MainForceHiddenPollingList. The initial fetch subscribes on
 * an executor that newSingleThreadExecutor creates and shutdownNowExecutor releases, so
 * newSingleThreadExecutor is called before getMainForceHiddenList. getInstantMainForceHiddenList
 * stores its input in the shared polling list before it builds the tick stream, so each call
 * replaces the stocks being tracked.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcehidden

import com.privovio.chipk.di.webSocketStockTick2
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import module.chipk.memorycache.AuthStatusCache
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.mainforcehidden.MainForceHiddenUseCase
import org.koin.core.context.KoinContextHandler

class MainForceHiddenFrom {

    companion object {

        const val GET_AUTH_PERMISSION_ERROR = "用戶權限錯誤"

        const val GET_MAIN_FORCE_HIDDEN_ERROR = "載入資料錯誤"
    }

    private val instantTickUseCase: InstantTickUseCase by KoinContextHandler.get().inject(
        qualifier = webSocketStockTick2
    )

    private val mainForceHiddenPollingList: MainForceHiddenPollingList =
        MainForceHiddenPollingList()

    private var executor: ExecutorService? = null

    private val mainForceHiddenUseCase: MainForceHiddenUseCase by KoinContextHandler.get().inject()

    fun getAuthPermission(): Single<MemberAuthStatus> {
        return AuthStatusCache.getMemberAuthStatus()
    }

    fun getMainForceHiddenList(): Single<List<MainForceHiddenData>> {
        return mainForceHiddenUseCase.getData()
            .subscribeOn(executor?.let { Schedulers.from(it) })
    }

    /**
     * 取得盤中即時報價資訊
     * @param mainForceHiddenDataList 初版資料
     * */
    fun getInstantMainForceHiddenList(mainForceHiddenDataList: List<MainForceHiddenData>): Flowable<List<MainForceHiddenData>> {
        // This is stored first because getStockIdList below and each later map step read this
        // list.
        mainForceHiddenPollingList.currentMainForceHiddenDataList =
            mainForceHiddenDataList
        return instantTickUseCase.invoke(
            mainForceHiddenPollingList.getStockIdList()
        )
            .subscribeOn(Schedulers.io())
            .map { tickList ->
                mainForceHiddenPollingList.getAfterPollingList(tickList)
            }
    }

    /**
     * 釋放 [executor]
     * */
    fun shutdownNowExecutor() {
        executor?.shutdownNow()
        if (executor != null) executor = null
    }

    /**
     * 建立 [executor]
     * */
    fun newSingleThreadExecutor() {
        // Any previous executor is shut down first, so repeated calls leave at most one such
        // thread running.
        shutdownNowExecutor()
        executor = Executors.newSingleThreadExecutor()
    }
}

/*
 * Builds the display state for one custom stock group from a chain of Rx streams. A refresh
 * signal, plus one initial run, reloads the groups and the member auth status. The group's stock
 * IDs are then mapped to names and combined with the current setting into a realtime or
 * after-hours list, and the list is checked against size limits that depend on the auth type. In
 * realtime mode, while the page is active, live ticks are merged in. The result is re-sorted by
 * the setting, mapped to a ViewState and posted to LiveData; public methods feed the processors.
 */
package com.privovio.chipk.screen.mainpage.customGroup.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.chipk.screen.mainpage.customGroup.content.afterhours.AfterhoursStock
import com.privovio.chipk.screen.mainpage.customGroup.content.realtime.RealtimeStock
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupSetting
import com.privovio.mobilebackend.chipk.variable.MemberAuthStatus
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.chipk.memorycache.AuthStatusCache
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.customgroup.CustomGroupUseCase
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stockprofile.StockProfileUseCase
import java.util.concurrent.TimeUnit

/**
 * @param customGroupId 自選股類別Id
 * @param instantTickUseCase 即時TICK的UseCase
 */
class CustomGroupViewModel(
    private val chipKSharedPreferences: ChipKSharedPreferences,
    customGroupId: String,
    instantTickUseCase: InstantTickUseCase,
    customGroupUseCase: CustomGroupUseCase,
    stockNameMappingUseCase: StockNameMappingUseCase,
    stockProfileUseCase: StockProfileUseCase,
) : ViewModel() {
    /**
     * Holds the single subscription made at the end of init; it is disposed in onCleared, which
     * also stops any running tick stream.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts with a default CustomGroupViewState so that currentState can read value with !!;
     * every later write is a copy of a non-null state.
     */
    private val _state: MutableLiveData<CustomGroupViewState> by lazy {
        MutableLiveData(
            CustomGroupViewState()
        )
    }
    /**
     * Read-only view for the screen; only this class writes to _state.
     */
    val state: LiveData<CustomGroupViewState>
        get() = _state
    /**
     * Base for every copy-based update; it is read on the main thread, where every write to _state
     * happens.
     */
    private val currentState: CustomGroupViewState
        get() = _state.value!!

    /**
     * 會員權限狀態的來源
     */
    internal val authStatusProcessor = BehaviorProcessor.create<MemberAuthStatus>()

    /**
     * 刷新信號來源
     */
    private val refreshSignalProcessor = PublishProcessor.create<Unit>()

    /**
     * 自選股設定的來源
     */
    internal val customGroupSettingProcessor =
        BehaviorProcessor.create<CustomGroupSetting>()

    /**
     * 頁面是否活跃
     */
    internal val viewActiveProcessor = BehaviorProcessor.createDefault(false)

    /**
     * FlowableState代表數據流當下的狀況
     */
    sealed class FlowableState{
        /**
         * 此Function只是讓可以更方便使用
         */
        fun <R> fold(
            onSuccess:(Success)->R,
            onError:(Error)-> R
        ):R{
            // The when is exhaustive because FlowableState is sealed, so each state is handled as
            // exactly one of Success or Error.
            return when(this){
                is Success -> onSuccess(this)
                is Error -> onError(this)
            }
        }

        /**
         * 當下數據流成功的狀態
         */
        sealed class Success : FlowableState(){
            /**
             * 刷新
             */
            data class Refresh(@Suppress("MemberVisibilityCanBePrivate") val skipCache:Boolean) : Success()

            /**
             * Sharing the stocks list lets the combine step check emptiness and size limits
             * without knowing whether the mode is realtime or after-hours.
             */
            sealed class MediatorStocks<T>(open val stocks:List<T>) : Success(){

                /**
                 * Realtime content before any tick is applied; ticks are merged in the later
                 * switchMap.
                 */
                data class RealtimeCustomGroup(override val stocks:List<RealtimeStock>) : MediatorStocks<RealtimeStock>(stocks)

                /**
                 * 盤後自選股內容
                 */
                data class AfterhoursCustomGroup(override val stocks: List<AfterhoursStock>) : MediatorStocks<AfterhoursStock>(stocks)
            }

            /**
             * 自選股內容合併後的結果
             */
            data class CustomGroupStock(val stocks:List<com.privovio.chipk.screen.mainpage.customGroup.content.CustomGroupStock>) : Success()
        }

        /**
         * 當下數據流錯誤的狀態
         */
        sealed class Error(val throwable: Throwable?) : FlowableState() {
            /**
             * Wraps a failure of either the group refresh or the auth status fetch, so the chain
             * emits a state instead of terminating.
             */
            class Refresh(throwable: Throwable) : Error(throwable)

            /**
             * This and the next two are singletons, so the view-state mapping can recognise them
             * with ==.
             */
            object EmptyCustomGroup : Error(null)

            /**
             * Emitted when authType is 1 or 2 and the group has 100 or more stocks.
             */
            object MoreThan100Stocks : Error(null)

            /**
             * Emitted for any other authType when the group has 20 or more stocks.
             */
            object MoreThan20Stocks : Error(null)

            /**
             * Wraps any error thrown while merging names, setting and auth status for one refresh;
             * only that refresh's inner stream ends.
             */
            class MergeCustomGroup(throwable: Throwable) : Error(throwable)

            /**
             * Used for a tick stream failure and for Success types that reach a branch not built
             * for them; it maps to LOADING_ERROR.
             */
            class UndefinedState(throwable: Throwable) : Error(throwable)
        }
    }

    /**
     * The chain is built and subscribed once here. customGroupSettingProcessor has no initial
     * value, and both combineLatest steps wait on it. Nothing beyond the loading flag reaches the
     * state until setCustomGroupSetting has been called.
     */
    init {
        /**
         * 更新自選股類別
         */
        val refreshCustomGroup = customGroupUseCase
            .refreshCustomGroups()
            .subscribeOn(Schedulers.io())

        // Fetches the auth status, pushes it into authStatusProcessor and then drops the value, so
        // it can be merged with the refresh Completable.
        val authTypeSingle = AuthStatusCache.getMemberAuthStatus()
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                // The BehaviorProcessor keeps this latest status, so authStatusFlowable gets it
                // even if it subscribes later.
                authStatusProcessor.offer(it)
            }
            .ignoreElement()

        /**
         * 客戶呼叫refresh刷新整個custom group會遇到的狀況
         */
        val customGroupFlowable = refreshSignalProcessor
            .map {
                // Each refresh() call becomes true and is carried as skipCache in Success.Refresh;
                // startWith(false) gives the first load as soon as init subscribes.
                true
            }
            .startWith(false)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Runs after observeOn(main thread) because showLoading sets the LiveData value
                // directly.
                showLoading()
            }
            .switchMapSingle { skipCache ->
                Completable
                    .merge(
                        listOf(
                            refreshCustomGroup,
                            authTypeSingle
                        )
                    )
                    .andThen(Single.just<FlowableState>(FlowableState.Success.Refresh(skipCache)))
                    .onErrorReturn {
                        // Both Completables run in parallel, and either failure becomes
                        // Error.Refresh. switchMapSingle cancels a refresh still in progress when
                        // a new signal arrives.
                        FlowableState.Error.Refresh(it)
                    }
            }
            .observeOn(Schedulers.io())
            .switchMap { flowableSate ->
                flowableSate.fold(
                    {
                        /**
                         * 自選股名字
                         */
                        val customGroupStockNameFlowable = customGroupUseCase
                            .getCustomGroups()
                            .map { customGroups ->
                                val targetCustomGroup =
                                    customGroups.find { it.groupId == customGroupId }
                                // An unknown groupId gives an empty list, which later becomes
                                // Error.EmptyCustomGroup rather than a failure.
                                targetCustomGroup?.stockIds ?: emptyList()
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .switchMapSingle { stockIds ->
                                stockNameMappingUseCase
                                    .mapNameNotNull(stockIds)
                                    .subscribeOn(Schedulers.io())
                            }
                        /**
                         * 自選股設定
                         */
                        val customGroupSettingFlowable = customGroupSettingProcessor
                            .distinctUntilChanged()
                        /**
                         * 自選股內容
                         */
                        val customGroupStockFlowable =
                            customGroupStockNameFlowable.combineLatest(customGroupSettingFlowable)
                                .switchMapSingle { pair ->
                                    val stockNames = pair.first
                                    // Re-evaluated whenever the names or the setting change;
                                    // switchMapSingle drops a profile request that is still
                                    // running when a newer pair arrives.
                                    val customGroupSetting = pair.second

                                    // Realtime mode builds the list straight from the names with
                                    // no extra request; every other mode fetches stock profiles
                                    // first.
                                    if (customGroupSetting.customGroupMode == CustomGroupMode.REALTIME) {
                                        Single.just(
                                            FlowableState.Success.MediatorStocks.RealtimeCustomGroup(
                                                stocks = stockNames.map { stockName ->
                                                    RealtimeStock(
                                                        stockName.id,
                                                        stockName.name,
                                                        stockName.property
                                                    )
                                                })
                                        )
                                    } else {
                                        // Only the IDs are sent; the names list is kept so the
                                        // output follows the group's own order and includes stocks
                                        // without a profile.
                                        stockProfileUseCase
                                            .filterStock(stockNames.map { it.id })
                                            .observeOn(Schedulers.computation())
                                            .map { stockProfiles ->
                                                val sortedStockProfiles =
                                                    stockProfiles.sortedBy { it.stockId }

                                                // The profiles are sorted by stockId so
                                                // binarySearchBy can find each name's profile. If
                                                // profiles come back only for 2330 and the group is
                                                // [2330, 1101], 1101 gets a negative index and uses
                                                // the fallback.
                                                val afterhoursStocks = stockNames.map { stockName ->
                                                    val targetIndex =
                                                        sortedStockProfiles.binarySearchBy(stockName.id) {
                                                            it.stockId
                                                        }

                                                    // A negative index means no profile was returned for
                                                    // this ID, so the stock is built from its name data
                                                    // alone.
                                                    if (targetIndex < 0) {
                                                        AfterhoursStock(
                                                            stockName,
                                                            customGroupSetting.mainForceDrawableType,
                                                            customGroupSetting.period
                                                        )
                                                    } else {
                                                        // A match uses the profile data, keeps the property
                                                        // from the name mapping and takes the drawable type
                                                        // and period from the current setting.
                                                        AfterhoursStock(
                                                            stockProfile = sortedStockProfiles[targetIndex],
                                                            stockProperty = stockName.property,
                                                            mainForceDrawableType = customGroupSetting.mainForceDrawableType,
                                                            period = customGroupSetting.period
                                                        )
                                                    }
                                                }

                                                // Wrapped as MediatorStocks so the combine step
                                                // below can apply the size limits.
                                                FlowableState.Success.MediatorStocks.AfterhoursCustomGroup(
                                                    stocks = afterhoursStocks
                                                )
                                            }
                                    }


                                }
                        /**
                         * 會員的權限狀態
                         */
                        val authStatusFlowable = authStatusProcessor
                            .subscribeOn(Schedulers.io())
                            .distinctUntilChanged()
                        /**
                         * 將自選股類別、設定、會員權限，全部整合在一起
                         */
                        val mediatorCustomGroupFlowable = Flowable
                            .combineLatest(
                                customGroupStockFlowable,
                                authStatusFlowable,
                                BiFunction<FlowableState.Success.MediatorStocks<*>, MemberAuthStatus, FlowableState> { customGroupStocksAfterCombined, memberAuthStatus ->
                                    val stocks = customGroupStocksAfterCombined.stocks
                                    // Emptiness is checked before auth, so an empty group shows
                                    // the empty state for every auth type.
                                    if (stocks.isEmpty()) {
                                        FlowableState.Error.EmptyCustomGroup
                                    } else {
                                        // The comparisons are strict: with authType 1, 99 stocks
                                        // pass and 100 give MoreThan100Stocks; with authType 3, 19
                                        // pass and 20 give MoreThan20Stocks.
                                        when (memberAuthStatus.authType) {
                                            1, 2 -> {
                                                if (stocks.size < 100) {
                                                    customGroupStocksAfterCombined
                                                } else {
                                                    FlowableState.Error.MoreThan100Stocks
                                                }
                                            }
                                            else -> {
                                                if (stocks.size < 20) {
                                                    customGroupStocksAfterCombined
                                                } else {
                                                    FlowableState.Error.MoreThan20Stocks
                                                }
                                            }
                                        }
                                    }
                                }
                            )
                        // Emits again whenever the content or the auth status changes, for as long
                        // as this refresh is the latest.
                        mediatorCustomGroupFlowable
                    },
                    {
                        // A refresh error is passed on unchanged, so the next stage and the
                        // view-state mapping still see its throwable.
                        Flowable.just(flowableSate)
                    }
                )
                    .onErrorReturn {
                        // Placed inside the switchMap, so an error ends only this refresh's inner
                        // stream and the next refresh() can run again. The distinctUntilChanged
                        // that follows drops repeated equal data-class states.
                        FlowableState.Error.MergeCustomGroup(it)
                    }
                    .distinctUntilChanged()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Marks loading finished on the main thread each time a state comes out of the
                // merge stage, whether it is a success or an error.
                showFinish()
            }
            .observeOn(Schedulers.io())
            .switchMap { mergeCustomGroup ->
                mergeCustomGroup.fold(
                    onSuccess = {
                        /**
                         * 目前只有需要頁面顯示時期，並且有非即時報價個股時，才會需要啟動即時報價
                         */
                        when (it) {
                            is FlowableState.Success.MediatorStocks.RealtimeCustomGroup -> {
                                // viewActiveProcessor starts as false, so a realtime list only
                                // reaches the state after resume(). Each later resume or pause
                                // switches the tick stream on or off.
                                viewActiveProcessor
                                    .switchMap { isActive ->
                                        if (isActive) {
                                            val customGroupStocks = it.stocks
                                            // Only stocks whose tickTimeInSeconds is 0 are
                                            // subscribed for ticks; the others keep the values
                                            // they were built with.
                                            val needRealTimeStocks = customGroupStocks.filter {
                                                it.tickTimeInSeconds == 0L
                                            }
                                            val needRealTimeStockIds =
                                                needRealTimeStocks.map { it.stockId }
                                            // throttleLatest limits updates to one per 250 ms and
                                            // keeps the newest batch. scan is seeded with the
                                            // original list, so it is emitted once before any
                                            // tick, and applied ticks carry over between batches.
                                            instantTickUseCase
                                                .invoke(needRealTimeStockIds)
                                                .throttleLatest(
                                                    250,
                                                    TimeUnit.MILLISECONDS
                                                )
                                                .scan(customGroupStocks) { realtimeStocks, latestTicks ->
                                                    realtimeStocks.map { realtimeStock ->
                                                        /**
                                                         * 尋找是否有對應到的TICK
                                                         * 用stockId綁定
                                                         */
                                                        val findTick =
                                                            latestTicks.find {
                                                                // Ticks are matched to stocks by stockId through a
                                                                // linear search of each batch.
                                                                it.stockId == realtimeStock.stockId
                                                            }
                                                        findTick?.let {
                                                            // A stock with a matching tick is replaced by a copy
                                                            // built from it; stocks without a tick in this batch
                                                            // stay as they were.
                                                            realtimeStock.copy(it)
                                                        } ?: realtimeStock
                                                    }
                                                }
                                                .map<FlowableState> { latestStock ->
                                                    FlowableState.Success.CustomGroupStock(latestStock)
                                                }
                                                .onErrorReturn {
                                                    // A tick failure becomes a state, so the outer chain
                                                    // keeps running and the screen shows LOADING_ERROR.
                                                    FlowableState.Error.UndefinedState(it)
                                                }
                                        } else {
                                            // While paused, nothing is emitted and the switchMap
                                            // has cancelled the earlier tick stream, so the screen
                                            // keeps the last list it had.
                                            Flowable.never<FlowableState>()
                                        }

                                    }
                            }
                            is FlowableState.Success.MediatorStocks.AfterhoursCustomGroup -> {
                                // After-hours content needs no live ticks, so it is forwarded once
                                // as the final stock list.
                                val successState = FlowableState.Success.CustomGroupStock(
                                    stocks = it.stocks
                                )
                                Flowable.just(successState)
                            }
                            else -> {
                                // Other Success types are not expected at this stage and are
                                // turned into an error state.
                                Flowable.just(
                                    FlowableState.Error.UndefinedState(IllegalStateException())
                                )
                            }
                        }

                    },
                    onError = {
                        /**
                         * 狀態是錯誤就直接往下一個數據流傳遞
                         */
                        Flowable.just(mergeCustomGroup)
                    }
                )
            }

        /**
         * 整合自選股、設定
         */
        customGroupFlowable
            .combineLatest(customGroupSettingProcessor.distinctUntilChanged())
            .observeOn(Schedulers.computation())
            .map { pair ->
                val customGroupState = pair.first
                // The setting is combined again here so that a new sort strategy re-sorts the
                // latest list.
                val customGroupSetting = pair.second
                // Only sortStrategy is used from this setting in the sorting step; the whole
                // setting is also passed to the state.
                val sortStrategy = customGroupSetting.sortStrategy
                val sortedCustomGroupState = customGroupState.fold(
                    onSuccess = {
                        when (customGroupState) {
                            is FlowableState.Success.CustomGroupStock -> {
                                // A null comparator keeps the order produced upstream, which
                                // follows the group's stock IDs.
                                val comparator = sortStrategy.comparator
                                val sortedCustomGroup = if (comparator != null) {
                                    customGroupState.stocks.sortedWith(comparator)
                                } else {
                                    customGroupState.stocks
                                }

                                // A new CustomGroupStock is built so that the original list is not
                                // reordered in place.
                                FlowableState.Success.CustomGroupStock(sortedCustomGroup)
                            }
                            else -> FlowableState.Error.UndefinedState(IllegalStateException())
                        }
                    },
                    onError = { customGroupState }
                )
                // Order matters: UnauthorizedException is checked first, so an unauthorized
                // refresh shows AUTH_FAILED; the singleton errors are then matched with ==, and
                // everything else shows LOADING_ERROR.
                val showState = sortedCustomGroupState.fold(
                    onSuccess = {
                        ViewState.NORMAL
                    },
                    onError = { error ->
                        when {
                            // Only Error.Refresh, MergeCustomGroup and UndefinedState carry a
                            // throwable, so only they can reach this branch.
                            error.throwable is UnauthorizedException -> {
                                ViewState.AUTH_FAILED
                            }
                            error == FlowableState.Error.EmptyCustomGroup -> {
                                ViewState.EMPTY_CUSTOM_GROUP
                            }
                            error == FlowableState.Error.MoreThan100Stocks -> {
                                ViewState.MORE_THAN_100_STOCKS
                            }
                            error == FlowableState.Error.MoreThan20Stocks -> {
                                ViewState.MORE_THAN_20_STOCKS
                            }
                            else -> ViewState.LOADING_ERROR
                        }
                    }
                )
                // Any error state gives an empty list, so the screen clears its stocks while it
                // shows the error view.
                var stocks =
                    (sortedCustomGroupState as? FlowableState.Success.CustomGroupStock)?.stocks
                        ?: emptyList()
                // Carried to the main thread, where the copy replaces only viewState, stocks and
                // setting and keeps the current workingState.
                Triple(showState, stocks, customGroupSetting)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { triple ->
                _state.value = currentState
                    .copy(
                        viewState = triple.first,
                        stocks = triple.second,
                        setting = triple.third
                    )
            }
            .addTo(disposables)
    }


    /**
     * Changes only workingState; it is called from the chain after observeOn(main thread), as
     * setting a LiveData value requires.
     */
    private fun showFinish() {
        _state.value = currentState.copy(
            workingState = WorkingState.Finished
        )
    }

    /**
     * Same rule as showFinish; it is called at the start of every refresh, including the first
     * load from startWith.
     */
    private fun showLoading() {
        _state.value = currentState.copy(
            workingState = WorkingState.Loading
        )
    }

    /**
     * 觸發刷新數據
     */
    fun refresh() {
        // A PublishProcessor delivers only to current subscribers, which works here because init
        // subscribes when the ViewModel is constructed.
        refreshSignalProcessor.offer(
            Unit
        )
    }

    /**
     * 有用戶可以看到你頁面時期，觸發
     */
    fun resume() {
        // In realtime mode this starts a new tick subscription from the last list that was
        // emitted.
        viewActiveProcessor.offer(true)
    }

    /**
     * 有用戶看不到你頁面時期，觸發
     */
    fun pause() {
        // Stops the realtime tick subscription; after-hours content is not affected.
        viewActiveProcessor.offer(false)
    }

    /**
     * 設置自選股設定
     */
    fun setCustomGroupSetting(customGroupSetting: CustomGroupSetting) {
        // At least one call is needed before any stock content or error view appears; equal
        // settings in a row are ignored by distinctUntilChanged.
        customGroupSettingProcessor.offer(customGroupSetting)
    }

    /**
     * Reads a stored preference directly and has no link to the stream chain.
     */
    fun isShowFirstAddStockActivity(): Boolean =
        chipKSharedPreferences.isShowFirstAddStockActivity()

    /**
     * Stores false so that isShowFirstAddStockActivity returns false on later checks.
     */
    fun setIsShowFirstAddStockActivityFalse() {
        chipKSharedPreferences.setShowFirstAddStockActivity(false)
    }

    /**
     * Disposing first stops the Rx chain before the ViewModel is cleared, so nothing writes to
     * _state afterwards.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}

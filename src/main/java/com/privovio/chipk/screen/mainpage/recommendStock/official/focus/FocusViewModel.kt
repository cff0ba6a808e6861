/*
 * Streams realtime chip-condition hits for the current focus type, adds each stock's property from
 * the stock name list, and publishes a time-grouped event list through LiveData. connect
 * subscribes with the bit flags held in focusType, and every emitted batch goes through
 * updateStockEvent, which builds StockEvent items, inserts Timeline headers and writes the
 * Finished state. All subscriptions share one CompositeDisposable, so connect and disconnect
 * cancel earlier work and onCleared ends it for good.
 */
package com.privovio.chipk.screen.mainpage.recommendStock.official.focus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.EventItem
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.StockEvent
import com.privovio.chipk.screen.mainpage.recommendStock.official.focus.filter.event.Timeline
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import module.WorkingState
import module.usecase.realtimechipcondition.ChipCondition
import module.usecase.realtimechipcondition.RealtimeChipCondition
import module.usecase.realtimechipcondition.RealtimeChipConditionUseCase
import module.usecase.realtimechipcondition.RealtimeCondition
import module.usecase.stocknamemap.StockNameData
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockProperty

class FocusViewModel(
    private val focusType: FocusType,
    private val realtimeChipConditionUseCase: RealtimeChipConditionUseCase,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : ViewModel() {

    /**
     * Starts with a default FocusViewState, so the non-null assertion in currentState holds from
     * the first read.
     */
    private val _state: MutableLiveData<FocusViewState> by lazy { MutableLiveData(FocusViewState()) }
    val state: LiveData<FocusViewState>
        get() = _state
    private val currentState: FocusViewState
        get() = _state.value!!

    /**
     * Holds the realtime stream and every per-batch zip subscription; clear() cancels them but
     * leaves the container usable, while dispose() does not.
     */
    private val disposables = CompositeDisposable()

    fun connect() {
        // Drops any previous stream so repeated connect calls never leave two streams running.
        disposables.clear()
        _state.value = currentState.copy(workingState = WorkingState.Loading)
        // The flags are read from focusType only here at subscribe time, which is why
        // changeConditions needs a later connect to take effect; results move to the main thread
        // because LiveData.value may only be set there.
        realtimeChipConditionUseCase(
            RealtimeCondition.fromBitFlag(focusType.realtimeCondition),
            ChipCondition.fromBitFlag(focusType.chipCondition)
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    _state.value = currentState.copy(workingState = WorkingState.Error(it.message ?: "", it))
                },
                onNext = { updateStockEvent(it) }
            ).addTo(disposables)
    }

    fun disconnect() {
        disposables.clear()
    }

    fun changeConditions(realtimeCondition: Int, chipCondition: Int) {
        focusType.realtimeCondition = realtimeCondition
        focusType.chipCondition = chipCondition
        // Empties the shown events at once while the old stream, if still connected, keeps using
        // the old flags.
        _state.value = currentState.copy(events = emptyList())
    }

    private fun updateStockEvent(responseList: List<RealtimeChipCondition>) {
        // Each batch loads the full stock list on the io scheduler and pairs it with the batch;
        // binarySearchBy needs that list sorted ascending by id, and events whose stockId is not
        // found are dropped.
        Single.zip(
            stockNameMappingUseCase.getAllStocks().subscribeOn(Schedulers.io()),
            Single.just(responseList),
            BiFunction { stocks: List<StockNameData>, realTimeResponse: List<RealtimeChipCondition> ->
                realTimeResponse.mapNotNull { rawEvent ->
                    stocks.binarySearchBy(rawEvent.stockId) {
                        it.id
                    }.takeIf { index ->
                        index >= 0
                    }?.let { index ->
                        rawEvent.toStockEventAddProperty(stocks[index].property)
                    }
                }
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<StockEvent>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                // Example: A at 2000 ms, B at 1000, C at 2000 gives T2000,A,T1000,B,T2000,C;
                // distinctBy removes the second T2000, the stable descending sort yields
                // T2000,A,C,T1000,B, and only index 0, always a header because each Timeline
                // precedes its time's events, is flagged first.
                override fun onSuccess(stockEvents: List<StockEvent>) {
                    // 按照事件發生時間分類
                    val eventSequence = stockEvents.flatMap { listOf<EventItem>(Timeline(it.timeInMillisecond, false), it) }
                        .distinctBy {
                            // The first Timeline per time is kept, and a later event whose time
                            // plus stockId hash matches an earlier key is dropped.
                            when (it) {
                                is Timeline -> it.timeInMillisecond
                                is StockEvent -> it.timeInMillisecond + it.stockId.hashCode()
                                else -> null
                            }
                        }
                        .sortedByDescending { it.timeInMillisecond }
                        .mapIndexed { index, event ->
                            // 第一個為最新事件
                            when (event) {
                                is Timeline -> event.copy(firstTimeline = index == 0)
                                else -> event
                            }
                        }
                    _state.value = currentState.copy(
                        workingState = WorkingState.Finished,
                        events = eventSequence
                    )
                }

                // A failed stock list lookup reports Error but leaves the previously shown events
                // in the state.
                override fun onError(e: Throwable) {
                    _state.value = currentState.copy(workingState = WorkingState.Error(e.message ?: "", e))
                }
            })
    }

    /**
     * Converts the seconds timestamp to milliseconds, e.g. 90 s becomes 90000 ms, while
     * tickTimeInSeconds stays in seconds.
     */
    private fun RealtimeChipCondition.toStockEventAddProperty(property: StockProperty) =
        StockEvent(
            stockId = stockId,
            stockName = stockName,
            stockProperty = property,
            price = price,
            priceChangedPercentage = priceChangedPercentage,
            timeInMillisecond = TimeUnit.SECONDS.toMillis(timeInSeconds),
            realtimeConditionFlag = realtimeCondition,
            chipConditionFlag = chipCondition,
            tickTimeInSeconds = tickTimeInSeconds
        )

    /**
     * Disposes rather than clears, so any subscription added afterwards is cancelled immediately.
     */
    override fun onCleared() {
        disposables.dispose()
    }
}

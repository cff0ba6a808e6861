/*
 * Drives the Taiwan index screen. It loads the Taiwan index products and splits them into pinned
 * and listed groups using a fixed id list, then publishes both groups through state. While the
 * screen is resumed, it polls instant ticks to refresh each item's close price and change.
 * onResume either restarts polling on the lists already in state or loads them first, and onPause
 * and every reload clear all subscriptions, so at most one load or polling stream runs at a time.
 * Suggestions are sent separately and reported as a one-shot Event.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.chipk.internal.ProductScope
import com.privovio.chipk.screen.mainpage.other.data.SuggestionEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.event.Event
import module.repository.instanttick.Tick
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.product.GetProductUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase

class TaiwanIndexViewModel(
    private val instantTickUseCase: InstantTickUseCase,
    private val getProductUseCase: GetProductUseCase,
    private val sendUsSuggestionUseCase: SendUsSuggestionUseCase
) : ViewModel() {

    /**
     * Set by onResume and onPause. It is read when the asynchronous product load finishes, so
     * polling starts only if the screen is still visible at that moment.
     */
    private var isResume = false

    /**
     * The lazy initializer seeds a default state, so the non-null assertion in currentState holds
     * from the first read.
     */
    private val _state by lazy {
        MutableLiveData<TaiwanIndexViewState>(
            TaiwanIndexViewState()
        )
    }

    val state: LiveData<TaiwanIndexViewState>
        get() = _state

    private val _sendSuggestionEvent = MutableLiveData<Event<SuggestionEvent>>()

    val sendSuggestionEvent: LiveData<Event<SuggestionEvent>> = _sendSuggestionEvent

    /**
     * 取得目前狀態
     */
    private val currentState: TaiwanIndexViewState
        get() = _state.value!!

    /**
     * Holds the product-load and tick-polling subscriptions. It is cleared on pause and before
     * each reload, and disposed for good in onCleared.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * 切換右方期貨表
     */
    fun switchFutureChart() {
        // With no pinned items there is no futures entry to switch from, so the call does nothing.
        if (currentState.pinnedTaiwanIndex.isNotEmpty()) {

            val lastTaiwanIndexProduct: ProductWithPrice? =
                currentState.pinnedTaiwanIndex.lastOrNull()

            // 找出右方現在是什麼期貨報價
            // 取得 pin 要釘選項目
            val type: Boolean = lastTaiwanIndexProduct?.id != "TXF1"

            // 刷新盤勢
            initTaiwanIndex(getPinnedProducts(type))
        }
    }

    /**
     * 顯示時
     */
    fun onResume() {
        isResume = true

        // Lists already in state are reused, so polling resumes without refetching products. On
        // the first resume, the pinned list is chosen from the current time.
        if (currentState.pinnedTaiwanIndex.isNotEmpty()) {
            startNationalIndexPolling(
                currentState.pinnedTaiwanIndex,
                currentState.listedTaiwanIndex
            )
        } else {
            // 取得時期
            // 取得 pin 要釘選項目
            val productIdList = getPinnedProducts(showMorningMarket())
            // 初始化
            initTaiwanIndex(productIdList)
        }
    }

    /**
     * 隱藏時
     */
    fun onPause() {
        isResume = false
        // clear keeps the container usable, so a later onResume can add new subscriptions to it.
        disposables.clear()
    }

    /**
     * 取得 pin 要釘選項目
     *
     * @param pinnedMorningTaiwanIndex true 要釘早盤指數期貨; false 要釘盤後指數期貨;
     *
     * @return 要釘選項目
     */
    private fun getPinnedProducts(pinnedMorningTaiwanIndex: Boolean): List<String> {
        // TWA00 and TWC00 are pinned in both cases; only the futures id differs.
        return if (pinnedMorningTaiwanIndex) {
            listOf(
                "TWA00",
                "TWC00",
                "TXF1"
            )
        } else {
            listOf(
                "TWA00",
                "TWC00",
                "TXF1PM" // 指數期貨(盤後)
            )
        }
    }

    /**
     * 找出現在是否是早盤時間
     *
     * @return true 是早盤時間
     */
    private fun showMorningMarket(): Boolean {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar.get(Calendar.MINUTE)

        // Uses device-local time and covers 08:30 through 14:50 inclusive. For example, 08:29
        // gives false, 08:30 true, 13:59 true, 14:50 true and 14:51 false.
        return (hour in 9..13) || ((hour == 8) && (min >= 30)) || ((hour == 14) && (min <= 50))
    }

    /**
     * 初始台灣指數
     */
    private fun initTaiwanIndex(pinnedIndex: List<String>) {
        // Stops any running load or polling first, so an old stream cannot keep overwriting state
        // with the previous pin split.
        disposables.clear()
        // Products carry only id and name at this point, and a group with no members becomes an
        // empty list. Errors are ignored, which leaves state unchanged.
        getProductUseCase(ProductScope.TaiwanIndex)
            .map { products -> products.map { product -> ProductWithPrice(product.id, product.name) } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {},
                onSuccess = {
                    val (pinnedTaiwanIndex, listedTaiwanIndex) = it.groupBy { product ->
                        pinnedIndex.contains(product.id)// Pin or Unpinned
                    }.run {
                        (get(true) ?: emptyList()) to (get(false) ?: emptyList())
                    }

                    _state.value = currentState.copy(pinnedTaiwanIndex, listedTaiwanIndex)

                    if (isResume) {
                        // Skipped if the screen was paused during the load; the next onResume then
                        // starts polling from the lists saved in state.
                        startNationalIndexPolling(
                            pinnedProductList = pinnedTaiwanIndex,
                            unpinnedProductList = listedTaiwanIndex
                        )
                    }

                }
            ).addTo(disposables)
    }

    /**
     * 開始輪詢即時資料
     */
    private fun startNationalIndexPolling(
        pinnedProductList: List<ProductWithPrice>,
        unpinnedProductList: List<ProductWithPrice>
    ) {
        // distinct subscribes each product id once, even if it appears in both lists.
        val instantTickIds =
            (pinnedProductList + unpinnedProductList).map { productWithPrice -> productWithPrice.id }
                .distinct()

        // scan seeds with the given lists and folds each tick batch into the previous result.
        // Prices therefore persist across batches that omit some ids. The seed is also emitted
        // first, so state immediately shows these lists before any tick arrives.
        instantTickUseCase(instantTickIds)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .scan(
                MediatorData(
                    pinned = pinnedProductList,
                    other = unpinnedProductList
                ),
                { mediatoData: MediatorData, newTicks: List<Tick> ->

                    fun getPinnedNewClosePrices(): List<ProductWithPrice> {
                        val mData = mediatoData.pinned

                        // The pinned list receives only ticks whose stockId matches a pinned id.
                        return getUpdatedIndexInstantData(mData, newTicks.filter { newTick ->
                            mData.any { it.id == newTick.stockId }
                        })
                    }

                    // 不屬於釘選項目的即時資料
                    fun getOtherNewClosePrices(): List<ProductWithPrice> {
                        val mData = mediatoData.other

                        // The other list receives every remaining tick; ticks that match no item
                        // there are simply unused.
                        return getUpdatedIndexInstantData(
                            mData,
                            newTicks.filterNot { newTick -> mediatoData.pinned.any { it.id == newTick.stockId } })
                    }

                    MediatorData(
                        pinned = getPinnedNewClosePrices(),
                        other = getOtherNewClosePrices()
                    )
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    _state.value = currentState.copy(it.pinned, it.other)
                }
            ).addTo(disposables)
    }

    /**
     * 合併自選資料與即時資料，並更新收盤價、漲跌
     *
     * @param indexData 指數自選資料
     * @param instantData 指數即時資料
     *
     * @return new Data
     */
    private fun getUpdatedIndexInstantData(
        indexData: List<ProductWithPrice>,
        instantData: List<Tick>
    ): List<ProductWithPrice> {
        // If either side is empty, the input list is returned unchanged.
        return if (indexData.isEmpty() || instantData.isEmpty()) {
            indexData
        } else {
            // Each item takes the first tick with a matching id, and items without one keep their
            // earlier values. For example, a batch holding only TWA00 updates TWA00 and leaves
            // TWC00 as it was.
            indexData.map { indexDatum ->

                val instantDatum = instantData.firstOrNull { it.stockId == indexDatum.id }

                instantDatum?.let {
                    indexDatum.copy(
                        closePrice = it.closePrice,
                        priceChanged = it.priceChanged,
                        priceChangedPercentage = it.priceChangedPercentage
                    )
                } ?: indexDatum
            }
        }
    }

    fun sendSuggestion(content: String) {
        viewModelScope.launch {
            // Failures are swallowed; the success event below is posted only when sending
            // completes.
            kotlin.runCatching {

                withContext(Dispatchers.IO) {
                    // blockingGet runs on the IO dispatcher, so the main thread is not blocked.
                    // Only a null result counts as sent.
                    sendUsSuggestionUseCase.invoke(content).blockingGet() == null
                }

            }.onSuccess { sent ->
                if (sent) _sendSuggestionEvent.value = Event(SuggestionEvent.Success)
            }
        }
    }

    override fun onCleared() {
        // Unlike clear in onPause, dispose is final, which fits the ViewModel's end of life.
        disposables.dispose()
    }

    companion object {
        internal val TAG = TaiwanIndexViewModel::class.java.simpleName
    }

    /**
     * Accumulator for scan, carrying both lists with their latest prices from one tick batch to
     * the next.
     */
    private data class MediatorData(
        val pinned: List<ProductWithPrice>,
        val other: List<ProductWithPrice>
    )
}

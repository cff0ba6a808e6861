/*
 * Holds the inventory asset screen state in one LiveData, loads asset stocks off the main thread,
 * merges rows that share a stock id and trade type, and derives totals, profit rate and the
 * earn/loss split for the list and chart. When the screen is resumed on the REALTIME page type, it
 * subscribes to instant ticks and reapplies them to the held stocks, rerunning the same totals.
 * Every state change is a copy of the current value. Refresh clears earlier loads and tick streams
 * before loading again, while broker-dialog checks sit in a separate disposable set.
 */
package com.privovio.chipk.screen.mainpage.inventory.asset

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.screen.mainpage.inventory.InventorySharedViewState
import com.privovio.chipk.screen.mainpage.inventory.sharedsetting.InventoryPageType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.repository.instanttick.Tick
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.inventory.InventoryAssetUseCase
import module.usecase.inventory.InventoryEncryption

class InventoryAssetViewModel(
    private val stockTick: InstantTickUseCase,
    private val assetUseCase: InventoryAssetUseCase,
    private val inventoryEncryption: InventoryEncryption
) : ViewModel() {

    /**
     * Seeded with a default state so the non-null assertion in currentState never meets null.
     */
    private val _state: MutableLiveData<InventoryAssetViewState> by lazy {
        MutableLiveData<InventoryAssetViewState>(InventoryAssetViewState())
    }
    val state: LiveData<InventoryAssetViewState>
        get() = _state

    private val currentState: InventoryAssetViewState
        get() = _state.value!!

    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so refresh and pause, which clear disposables, never cancel a
     * pending broker check; only onCleared disposes it.
     */
    private val brokerDisposables = CompositeDisposable()
    /**
     * True between resume and pause; a finished load starts ticks only while this is set.
     */
    private var isResume = false

    /**
     * 取得目前庫存成功時顯示切換券商對話框，失敗則不顯示
     */
    fun refreshCurrentInventory() {
        // Only success or failure of this call matters; its emitted value is ignored.
        inventoryEncryption
            .getCurrentInventoryAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _state.value = currentState.copy(isShowChangeBrokerDialog = true)
            }, {
                _state.value = currentState.copy(isShowChangeBrokerDialog = false)
            }).addTo(brokerDisposables)
    }

    fun setNotShowChangeBrokerDialog() {
        _state.value = currentState.copy(isShowChangeBrokerDialog = false)
    }

    fun refresh() {
        // Clearing first drops any in-flight load and tick stream, so repeated refreshes never
        // leave two tick subscriptions updating the list.
        disposables.clear()
        getAssetStocksData()
    }

    private fun getAssetStocksData() {
        // On success the list state resets to NORMAL and the merged stocks are shown; ticks start
        // only for REALTIME while resumed, using the ids of the unmerged rows.
        assetUseCase
            .getAssetStocks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doFinally also runs on error and when clear disposes the load, so Loading is
                // always followed by Finished.
                changeWorkingState(WorkingState.Loading)
            }
            .doFinally {
                changeWorkingState(WorkingState.Finished)
            }
            .subscribeBy(onSuccess = {
                val isRealtimeUpdate =
                    currentState.inventorySharedViewState.pageType == InventoryPageType.REALTIME
                changeAssetStockListState(AssetStockListState.NORMAL)

                val assetStocks = getMergedAssetStocks(it)
                updateListAndChart(assetStocks)

                if (isRealtimeUpdate.not() or isResume.not()) return@subscribeBy

                val stockIds = it.map { stock -> stock.stockId }
                startStockTicks(stockIds)
            }, onError = {
                changeAssetStockListState(AssetStockListState.LOADING_ERROR)
            }).addTo(disposables)
    }

    /**
     * Rows with the same stock id and trade type (null type keyed as -1) are folded in order: each
     * row adds the previous entry's amount, cost and profit into itself and replaces it, so the
     * last row holds the sums. For example, amounts 1000 and 2000 with costs 50000 and 110000 end
     * as 3000 and 160000. The input objects are mutated, and the result order follows the map, not
     * the input.
     */
    private fun getMergedAssetStocks(oldAssetStocks: List<AssetStock>): List<AssetStock> {
        val assetStockMap: HashMap<String, AssetStock> = hashMapOf()
        oldAssetStocks.forEach {
            val mergeKey = "${it.stockId}_${it.tradeType ?: -1}"
            it.amount = it.amount?.let { amount -> amount + (assetStockMap[mergeKey]?.amount ?: 0) }
                ?: 0
            it.tradeTotalCost = it.tradeTotalCost?.let { cost ->
                cost + (assetStockMap[mergeKey]?.tradeTotalCost ?: 0.0)
            } ?: 0.0
            it.profit =
                (it.profit) + (assetStockMap[mergeKey]?.profit ?: 0L)
            // Zero cost gives rate 0 instead of dividing by zero; with closing price 55 the
            // example above gives (165000 - 160000) * 100 / 160000 = 3.125.
            it.profitRate = if (it.tradeTotalCost == 0.0) {
                0.0
            } else {
                ((it.closingPrice * (it.amount ?: 0) - (it.tradeTotalCost ?: 0.0)) * 100) / (it.tradeTotalCost
                    ?: 0.0)
            }
            assetStockMap[mergeKey] = it
        }
        return assetStockMap.values.toList()
    }

    fun resume() {
        isResume = true
        refresh()
    }

    fun pause() {
        isResume = false
        // State is kept; only loads and ticks stop until resume reloads.
        disposables.clear()
    }

    fun setNewSortStrategy(sortableHeader: AssetSortableHeader) {
        // The next strategy depends on the current one, and updateListAndChart reuses it so later
        // ticks keep this order.
        val newSortStrategy = sortableHeader.getNextStrategy(currentState.sortStrategy)
        val assetStocks = currentState.assetStocks.sortedWith(newSortStrategy)
        _state.value = currentState.copy(
            sortStrategy = newSortStrategy,
            assetStocks = assetStocks
        )
    }

    fun setInventorySharedViewState(inventorySharedViewState: InventorySharedViewState) {
        val isNeedRefresh =
            currentState.inventorySharedViewState.pageType != inventorySharedViewState.pageType
        // The new page type is stored before refresh so the reload reads it when deciding whether
        // to start ticks.
        _state.value = currentState.copy(
            inventorySharedViewState = inventorySharedViewState
        )
        if (isNeedRefresh) {
            refresh()
        }
    }

    /**
     * 將 AssetStock 分別成未實現和出清，再進行圖表、總獲利、勝率的計算
     * 要 instant tick 前可呼叫，也需要在拿完新的 instant tick 後才呼叫
     */
    private fun updateListAndChart(assetStocks: List<AssetStock>) {
        var profitPositive = 0L // 已實現利益
        var profitNegative = 0L // 已實現損失
        var unrealizedProfit = 0.0 // 未實現利益
        var unrealizedLoss = 0.0 // 未實現損失
        var totalCost = 0.0 // 總花費

        // Realized profit is split by sign; market value is amount times closing price, a NaN
        // price counting as zero, and goes to earn or loss by profitRate sign, with zero counted
        // as earn.
        assetStocks.forEach {
            if (it.profit > 0) {
                profitPositive += it.profit
            } else if (it.profit < 0) {
                profitNegative += it.profit
            }

            totalCost += it.tradeTotalCost ?: 0.0
            // 把股價和數量算出市值
            ((it.amount ?: 0) * (it.closingPrice.takeIf { price -> !price.isNaN() } ?: 0.0)).let { totalValue ->
                if (it.profitRate >= 0) { // 以正負來區別賺還賠
                    unrealizedProfit += totalValue
                } else {
                    unrealizedLoss += totalValue
                }
            }
        }

        val totalValue = unrealizedProfit + unrealizedLoss
        // For example, cost 200000 and value 190000 give (190000 - 200000) * 100 / 200000 = -5.0.
        val totalProfitRate = when (totalCost) {
            0.0 -> 0.0
            else -> (totalValue - totalCost) * 100 / totalCost
        }
        _state.value = currentState.copy(
            assetStocks = assetStocks.sortedWith(currentState.sortStrategy),
            totalProfit = profitPositive + profitNegative,
            totalProfitRate = totalProfitRate,
            totalStockNum = assetStocks.distinctBy { it.stockName }.size,
            totalMarketValue = unrealizedProfit + unrealizedLoss,
            earnAndLost = (unrealizedProfit to unrealizedLoss)
        )
    }

    private fun changeWorkingState(workingState: WorkingState) {
        _state.value = currentState.copy(
            workingState = workingState
        )
    }

    private fun changeAssetStockListState(assetStockListState: AssetStockListState) {
        _state.value = currentState.copy(
            assetStockListState = assetStockListState
        )
    }

    private fun startStockTicks(assetStockIds: List<String>) {
        // Added to disposables, so refresh, pause and onCleared all stop this stream.
        stockTick.invoke(assetStockIds).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                handleStockTick(it)
            })
            .addTo(disposables)
    }

    private fun handleStockTick(updateTicks: List<Tick>) {
        // Each held stock takes the first tick in the batch with its stock id; stocks without one,
        // or any stock when the page is not REALTIME, are kept unchanged before the totals are
        // recomputed.
        val newAssetStocks = currentState.assetStocks.map { assetStock ->
            val latestTick = updateTicks.find { it.stockId == assetStock.stockId }
            val isRealtimeUpdate =
                currentState.inventorySharedViewState.pageType == InventoryPageType.REALTIME
            if (latestTick != null && isRealtimeUpdate) {
                assetStock.copy(latestTick)
            } else {
                assetStock
            }
        }
        updateListAndChart(newAssetStocks)
    }

    override fun onCleared() {
        // Both sets are disposed so neither loads nor broker checks write state after the
        // ViewModel is cleared.
        disposables.dispose()
        brokerDisposables.dispose()
        super.onCleared()
    }
}

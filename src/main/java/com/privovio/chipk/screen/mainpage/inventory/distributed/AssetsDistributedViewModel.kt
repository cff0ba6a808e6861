/*
 * Loads the held asset stocks, merges duplicate holdings, and publishes each holding's market
 * value, its share of the total and pie-chart slices as one immutable view state. The path is
 * refresh, then getAssetStocks on the io scheduler, a first render from stored closing prices,
 * then fetchInstant, which renders again once live ticks carry valid close prices. Every state
 * change copies the current state on the main thread. The change-broker dialog flag is tracked on
 * its own disposable set, so a refresh does not cancel it.
 */
package com.privovio.chipk.screen.mainpage.inventory.distributed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.extension.isNotNaN
import com.privovio.chipk.screen.mainpage.inventory.asset.AssetStock
import com.privovio.chipk.screen.mainpage.inventory.asset.TradeType
import com.github.mikephil.charting.data.PieEntry
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.usecase.instanttick.InstantTickUseCase
import module.usecase.inventory.InventoryAssetUseCase
import module.usecase.inventory.InventoryEncryption

class AssetsDistributedViewModel(
    private val stockTick: InstantTickUseCase,
    private val assetUseCase: InventoryAssetUseCase,
    private val inventoryEncryption:InventoryEncryption
) : ViewModel() {

    companion object {
        /**
         * Above this count the chart shows the top four holdings plus one remainder slice, so it
         * never has more than five slices.
         */
        private const val RANK_TAKE_NUMBER = 5
    }

    /**
     * ui state
     */
    private val _state = MutableLiveData<AssetsDistributedViewState>(
        AssetsDistributedViewState()
    )
    val state: LiveData<AssetsDistributedViewState>
        get() = _state
    /**
     * The LiveData starts with a value and is only ever set to copies, so the assertion holds; it
     * must be read and written on the main thread.
     */
    private val currentState: AssetsDistributedViewState
        get() = _state.value!!

    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that clear() in refresh does not cancel the broker check.
     */
    private val brokerDisposables = CompositeDisposable()

    fun refreshCurrentInventory(){
        // Any successful load shows the dialog, whatever the result is; an error hides it.
        inventoryEncryption
            .getCurrentInventoryAsync()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                _state.value = currentState.copy(isShowChangeBrokerDialog = true)
            },{
                _state.value = currentState.copy(isShowChangeBrokerDialog = false)
            })
            .addTo(brokerDisposables)
    }
    fun setNotShowChangeBrokerDialog(){
        _state.value = currentState.copy(isShowChangeBrokerDialog = false)
    }

    fun refresh() {
        // 清掉訂閱，重打api
        disposables.clear()
        // Clearing also cancels any pending tick wait, so late prices for an old list cannot
        // overwrite the new one.
        getAssetStocks()
    }

    private fun getAssetStocks() {
        // Errors become an empty list, so the screen clears instead of failing; the refreshing
        // flag is reset on success, error or disposal.
        assetUseCase
            .getAssetStocks()
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(listOf())
            .map {
                mergedAssetStocks(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { _state.value = currentState.copy(isRefreshing = true) }
            .doFinally { _state.value = currentState.copy(isRefreshing = false) }
            .subscribeBy { assetStocks ->
                updateItemsAndCharts(assetStocks)
                // The first render uses stored closing prices, and fetchInstant replaces it when
                // live prices arrive.
                fetchInstant(assetStocks)
            }.addTo(disposables)
    }

    /**
     * fetch instant price
     */
    private fun fetchInstant(assetStocks: List<AssetStock>) {
        val stockIds = assetStocks.map { it.stockId }
        Single
            .just(stockIds)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Emissions are skipped while any tick lacks a close price; firstOrError then
                // takes the first complete one, giving one update per fetch.
                stockTick(stockIds)
                    // wait until every tick has a valid close price
                    .skipWhile { stockTicks -> stockTicks.any { it.closePrice.isNaN() } }
                    .map {
                        // Each asset takes the tick with the same stockId; assets without a tick
                        // keep their stored values.
                        assetStocks.map { assetStock ->
                            it.firstOrNull { tick -> tick.stockId == assetStock.stockId }
                                ?.let {
                                    assetStock.copy(it)
                                } ?: assetStock
                        }
                    }
                    .firstOrError()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { assets ->
                if (assets.isNotEmpty())
                    updateItemsAndCharts(assets)
            }
            .addTo(disposables)
    }

    /**
     * The total sums amount times price, skipping NaN prices and treating a null amount as 0; for
     * example, 10 at 50 plus 20 at 25 gives 1000, so each holding is 50 percent.
     */
    private fun updateItemsAndCharts(assetStocks: List<AssetStock>) {

        // prepare for the items
        val totalAmount =
            assetStocks
                .filter { it.closingPrice.isNotNaN() }
                .map { stock -> stock.amount?.let { it * stock.closingPrice } ?: 0.0 }
                .sum()
        // A zero or NaN total yields no items, which avoids dividing by zero in proportion.
        val items =
            if (totalAmount.isNaN() || totalAmount == 0.0) emptyList()
            else assetStocks.map {
                val amount = it.amount
                if (amount != null) {
                    val price = amount * it.closingPrice
                    return@map DistributedData(
                        tradeType = TradeType.getByTag(it.tradeType),
                        stockId = it.stockId,
                        stockName = it.stockName,
                        amount = amount,
                        marketValue = price,
                        proportion = price / totalAmount * 100
                    )
                } else return@map null
            }.filterNotNull().sortedWith(currentState.sortStrategy)

        // prepare for the graph
        val rankedItems = items.sortedWith(AssetsDistributedSortStrategy.Proportion.Descend)
        // The chart always ranks by proportion descending, whatever sort the list uses.
        val detail = when {
            rankedItems.isEmpty() ->
                EMPTY_PIE_CHART_DETAIL_STATE

            // For 30, 20, 15, 10, 10, 10 and 5 percent, the top four sum to 75, so the remainder
            // slice is 25 and uses the last color.
            rankedItems.size > RANK_TAKE_NUMBER -> {
                val take = 4
                val topFour = rankedItems.take(take)
                val last = 100 - topFour.sumOf { it.proportion }
                topFour.mapIndexed { index, item ->
                    PieChartDetailData(
                        pieChartColors[index],
                        item.stockName,
                        item.proportion
                    )
                } + listOf(
                    PieChartDetailData(
                        pieChartColors.last(),
                        "其他",
                        last
                    )
                )
            }
            else ->
                rankedItems.mapIndexed { index, item ->
                    PieChartDetailData(
                        pieChartColors[index],
                        item.stockName,
                        item.proportion
                    )
                }
        }
        // Pie entries mirror the detail slices one for one, without labels.
        val pie = when {
            rankedItems.isEmpty() -> EMPTY_PIE_CHART_STATE
            else -> detail.map {
                PieEntry(it.proportion.toFloat(), "")
            }
        }
        _state.value = currentState.copy(
            totalMarketValue = totalAmount,
            distributedList = items,
            pieEntryList = pie,
            pieChatDetailData = detail
        )
    }

    /**
     * Records with the same stockId and trade type (a null type keys as -1) are folded into the
     * latest one, adding the earlier amount, cost and profit; the input objects are changed in
     * place.
     */
    private fun mergedAssetStocks(assetStocks: List<AssetStock>): List<AssetStock> {
        // merge stocks with the same id and trade type
        val map = HashMap<String, AssetStock>()
        for (stock in assetStocks) {
            val dataKey = "${stock.stockId}_${stock.tradeType ?: -1}"
            val existing = map[dataKey]

            stock.amount = stock.amount?.let {
                it + (existing?.amount ?: 0)
            } ?: 0

            stock.tradeTotalCost = stock.tradeTotalCost?.let {
                it + (existing?.tradeTotalCost ?: 0.0)
            } ?: 0.0

            stock.profit = stock.profit + (existing?.profit ?: 0L)

            // The rate comes from the merged totals: a close of 12 on 100 shares with a cost of
            // 1000 gives (1200 - 1000) * 100 / 1000 = 20. A zero cost gives 0.
            stock.profitRate = if (stock.tradeTotalCost == 0.0) {
                0.0
            } else {
                (stock.closingPrice * (stock.amount ?: 0) - (stock.tradeTotalCost
                    ?: 0.0)) * 100 / (stock.tradeTotalCost ?: 0.0)
            }

            map[dataKey] = stock
        }
        // HashMap order is arbitrary; the display order comes from the later sort.
        return map.values.toList()
    }

    /**
     * Re-sorts the shown list without fetching again; the stored strategy also orders later
     * refreshes.
     */
    fun clickHeader(header: AssetsDistributedHeader) {
        val newStrategy = header.getNextStrategy(currentState.sortStrategy)
        val list = currentState.distributedList.sortedWith(newStrategy)
        _state.value = currentState.copy(sortStrategy = newStrategy, distributedList = list)
    }

}

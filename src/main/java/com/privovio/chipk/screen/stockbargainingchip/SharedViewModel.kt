/*
 * Holds what the stock page shows, one stock at a time, out of a list the page can move through.
 * setStocks or moveStock picks a stock, and showStock then resets the quote and the states,
 * cancels the previous stock's work and starts three jobs. A coroutine fetches the trading states,
 * an Rx lookup fetches the stock's property, and an Rx poll fetches live quotes. Each job writes
 * its own LiveData on the main thread, and toStockInstantData turns the service's response into
 * the page's quote.
 */
package com.privovio.chipk.screen.stockbargainingchip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.internal.User
import com.privovio.chipk.screen.stockbargainingchip.variable.DealPrice
import com.privovio.chipk.screen.stockbargainingchip.variable.DealState
import com.privovio.chipk.screen.stockbargainingchip.variable.QuoteDatum
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.privovio.feature.stocktradestatus.model.State
import com.privovio.feature.stocktradestatus.usecase.StockStatusUseCase
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.variable.BookLevel
import com.privovio.mobilebackend.chipk.variable.ResponseStockInstantData
import com.privovio.mobilebackend.mobileService.MobileService
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import module.sharedpreferences.ChipKSharedPreferences
import module.usecase.notification.NotificationUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import module.usecase.stocknamemap.StockProperty

/**
 * The stock page's state: the stocks it pages through, the one shown, its kind ([property]), its
 * live quote (asked of the chip service every [QUOTE_PERIOD_SECONDS]) and its trading states.
 */
class SharedViewModel(
    val tab: SubPageTab,
    val selectedLabel: List<String>,
    val selectedPeriod: Int,
    private val mobileService: MobileService,
    private val notificationUseCase: NotificationUseCase,
    private val chipKSharedPreferences: ChipKSharedPreferences,
    private val stockStatusUseCase: StockStatusUseCase,
    private val user: User,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : ViewModel() {
    /**
     * Replaced only by setStocks; moveStock wraps within the current list's size.
     */
    private var stocks: List<Stock> = emptyList()
    /**
     * Each handle is cancelled before showStock replaces it, so only the shown stock's jobs write
     * to the LiveData.
     */
    private var quotes: Disposable? = null
    private var naming: Disposable? = null
    private var statesJob: Job? = null

    private val _stockIndex = MutableLiveData<Int>()
    val stockIndex: LiveData<Int> get() = _stockIndex
    private val _stock = MutableLiveData<Stock>()
    val stock: LiveData<Stock> get() = _stock
    private val _instantData = MutableLiveData<StockInstantData>()
    val instantData: LiveData<StockInstantData> get() = _instantData
    private val _states = MutableLiveData<List<State>>(emptyList())
    val states: LiveData<List<State>> get() = _states
    private val _property = MutableLiveData<StockProperty>()
    val property: LiveData<StockProperty> get() = _property

    val stockCount get() = stocks.size

    fun setStocks(stocks: List<Stock>, index: Int) {
        this.stocks = stocks
        // The list must not be empty, because coerceIn(0, -1) throws IllegalArgumentException.
        // With five stocks, index 7 becomes 4 and index -2 becomes 0.
        showStock(index.coerceIn(0, stocks.size - 1))
    }

    /** Steps to the previous (-1) or next (+1) stock of the list, wrapping around. */
    fun moveStock(step: Int) {
        // Does nothing until a stock has been shown.
        val index = stockIndex.value ?: return
        // floorMod keeps the result non-negative: with five stocks, index 0 with step -1 gives 4,
        // and index 4 with step +1 gives 0.
        showStock(Math.floorMod(index + step, stocks.size))
    }

    private fun showStock(index: Int) {
        val stock = stocks[index]
        _stockIndex.value = index
        _stock.value = stock
        // Cleared first, so the previous stock's quote and states never show under the new stock.
        _instantData.value = StockInstantData.EMPTY
        _states.value = emptyList()
        statesJob?.cancel()
        statesJob = viewModelScope.launch { _states.value = stockStatusUseCase.getStates(stock.id) }
        naming?.dispose()
        naming = stockNameMappingUseCase.mapOrDefault(stock.id, stock.name).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _property.value = it.property }, { it.printStackTrace() })
        quotes?.dispose()
        // The first poll fires at once, then every three seconds on the IO scheduler.
        // onBackpressureDrop drops ticks the downstream has not requested instead of failing with
        // MissingBackpressureException. A null response becomes EMPTY, and distinctUntilChanged
        // skips a quote equal to the previous one. An error ends the poll until showStock runs
        // again.
        quotes = Flowable.interval(0, QUOTE_PERIOD_SECONDS, TimeUnit.SECONDS, Schedulers.io())
            .onBackpressureDrop()
            .map { ChipKService.getStockInstantData(stock.id)?.toStockInstantData() ?: StockInstantData.EMPTY }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _instantData.value = it }, { it.printStackTrace() })
    }

    override fun onCleared() {
        // statesJob needs no cancel here, because viewModelScope is cancelled when the ViewModel
        // is cleared.
        quotes?.dispose()
        naming?.dispose()
    }

    companion object {
        const val QUOTE_PERIOD_SECONDS = 3L
    }
}

private fun ResponseStockInstantData.toStockInstantData(): StockInstantData {
    // A trade at or above the ask is Ask, at or below the bid is Bid, and between them Neutral.
    // With bid 10.0 and ask 10.5, deals of 10.5, 10.0 and 10.2 give Ask, Bid and Neutral. Ask is
    // tested first, and a NaN price falls through to Neutral.
    fun state(deal: Double, bid: Double, ask: Double) = when {
        deal >= ask -> DealState.Ask
        deal <= bid -> DealState.Bid
        else -> DealState.Neutral
    }
    // the book's levels, best first; a level past the last one has no price
    fun List<BookLevel>.price(level: Int) = getOrNull(level)?.price ?: Double.NaN
    fun List<BookLevel>.lots(level: Int) = getOrNull(level)?.lots ?: 0
    // quoteData is read newest first: the first trade is the latest one, and the last trade is the
    // opening one.
    val last = quoteData.firstOrNull()
    // each trade's price against the one before it: up-ticks and down-ticks of the day
    val moves = quoteData.zipWithNext { newer, older -> newer.deal.compareTo(older.deal) }
    val opening = quoteData.lastOrNull()
    // With deals of 10.3, 10.2, 10.2 and 10.0, newest first, the moves are 1, 0 and 1, giving two
    // up-ticks and no down-ticks. With close 52.0 and reference 50.0, the change is 2.0 and 4.0
    // percent; a zero reference gives an infinite or NaN percentage. Only one of the three opening
    // volumes receives the opening trade's matched count, and the other two stay 0.
    return StockInstantData(
        stockId = commKey,
        refPrice = refPrice,
        limitUp = limitUp,
        limitDown = limitDown,
        openPrice = openPrice,
        maxPrice = highPrice,
        minPrice = lowPrice,
        closePrice = closePrice,
        averagePrice = averagePrice,
        priceChanged = closePrice - refPrice,
        priceChangedPercentage = (closePrice - refPrice) / refPrice * 100,
        marketTime = tickTime,
        tickQty = last?.matched ?: 0,
        totalQty = totalQty,
        accumulateAmount = quoteData.sumOf { it.deal * it.matched },
        buyPrice = last?.let { DealPrice.Normal(it.bid) } ?: DealPrice.None,
        sellPrice = last?.let { DealPrice.Normal(it.ask) } ?: DealPrice.None,
        dealState = last?.let { state(it.deal, it.bid, it.ask) } ?: DealState.Neutral,
        positiveTick = moves.count { it > 0 }.toLong(),
        negativeTick = moves.count { it < 0 }.toLong(),
        openBuyVolume = opening?.takeIf { state(it.deal, it.bid, it.ask) == DealState.Ask }?.matched ?: 0,
        openSellVolume = opening?.takeIf { state(it.deal, it.bid, it.ask) == DealState.Bid }?.matched ?: 0,
        openNeutralVolume = opening?.takeIf { state(it.deal, it.bid, it.ask) == DealState.Neutral }?.matched ?: 0,
        buyPr1 = bids.price(0), buyQty1 = bids.lots(0),
        buyPr2 = bids.price(1), buyQty2 = bids.lots(1),
        buyPr3 = bids.price(2), buyQty3 = bids.lots(2),
        buyPr4 = bids.price(3), buyQty4 = bids.lots(3),
        buyPr5 = bids.price(4), buyQty5 = bids.lots(4),
        sellPr1 = asks.price(0), sellQty1 = asks.lots(0),
        sellPr2 = asks.price(1), sellQty2 = asks.lots(1),
        sellPr3 = asks.price(2), sellQty3 = asks.lots(2),
        sellPr4 = asks.price(3), sellQty4 = asks.lots(3),
        sellPr5 = asks.price(4), sellQty5 = asks.lots(4),
        quoteData = quoteData.map { QuoteDatum(it.time, it.ask, it.bid, it.deal, it.matched, it.totalMatched, state(it.deal, it.bid, it.ask)) },
        groupedPriceVolumeData = groupedPriceVolumeData
    )
}

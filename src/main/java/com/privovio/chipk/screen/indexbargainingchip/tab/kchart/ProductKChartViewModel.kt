/*
 * Turns a product's K-line history and its live tick into chart data and legend text for a candle
 * chart and a bar chart, all published through one LiveData state. Call setProductInfo first,
 * because getProductKData reads productInfo.productId to pick a use case and then fills
 * productKData and the state. setInstantKData turns a tick into a ProductKDatum and merges it into
 * the last bar through updateInstantKData, either at once or right after loading finishes. Each
 * merge ends in setHighlightingXY, which rebuilds the legend, volume text, highlighted date and
 * close for the highlighted index, using the base class's chartState.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.kchart

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.chipk.extension.toyyyyMMdd
import com.privovio.chipk.screen.indexbargainingchip.ProductInstantData
import com.privovio.chipk.screen.indexbargainingchip.getProductVolumeUnit
import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.datamodels.ProductInfo
import com.privovio.chipk.screen.indexbargainingchip.tab.kchart.datamodels.ProductKDatum
import com.privovio.chipk.screen.mainpage.index.IndexUtils
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.LineData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import module.StockUtils
import module.WorkingState
import module.charts.defaultDecreasingColor
import module.charts.defaultIncreasingColor
import module.charts.getEntryByIndex
import module.charts.setChartCombinedData
import module.charts.structures.ChartViewModel
import module.charts.toBarDataWithRelativeColor
import module.charts.toCandleData
import module.charts.toMaLineDataSets
import module.charts.uidatamodel.KMaLineUiDatum
import module.usecase.productk.FuturesKDataUseCase
import module.usecase.productk.IndexKDataUseCase
import module.usecase.productk.ProductKDataUseCase
import java.text.DecimalFormat

/**
 * Picks indexKDataUseCase or futuresKDataUseCase per product, and keeps productKData as the single
 * list that every chart and legend value is built from.
 */
class ProductKChartViewModel(
    private val indexKDataUseCase: IndexKDataUseCase,
    private val futuresKDataUseCase: FuturesKDataUseCase
) : ChartViewModel() {
    /**
     * Starts with a default ProductKChartViewState, and every later assignment in this class
     * stores a copy of a non-null state, so the !! in currentState does not throw.
     */
    private val _state: MutableLiveData<ProductKChartViewState> by lazy {
        MutableLiveData(ProductKChartViewState())
    }

    /**
     * Read by getProductKData, getSubChartData and getTradeUnit, so it must be set before loading
     * starts.
     */
    var productInfo: ProductInfo = ProductInfo()
        private set
    /**
     * Mutated in place by updateInstantKData (append or replace last), so its indices line up with
     * the chart entries rebuilt from it.
     */
    private var productKData: MutableList<ProductKDatum> = mutableListOf()
    /**
     * Holds the latest tick even while loading, so onSuccess can merge a tick that arrived before
     * the history did.
     */
    private var instantKData: ProductKDatum = ProductKDatum()

    private val currentState: ProductKChartViewState
        get() = _state.value!!

    val state: LiveData<ProductKChartViewState>
        get() = _state

    companion object {
        /**
         * Dataset labels later used in getDataSetByLabel lookups: index 0 is the candle set, index
         * 1 the bar set, so renaming one here without the other breaks the legend and volume text.
         */
        val chartLabels: List<String> = listOf("ProductKMainCandleChart", "ProductKSubBarChart")
    }

    /**
     * A null id or name becomes an empty string, and the product type falls back to an empty
     * string when IndexUtils gives none.
     */
    fun setProductInfo(stockId: String?, stockName: String?) {
        this.productInfo = ProductInfo(
            productId = stockId ?: "",
            productName = stockName ?: "",
            productType = IndexUtils.getProductType(stockId) ?: ""
        )
    }

    fun getProductKData() {
        rxLaunch {
            val productId = productInfo.productId

            // Type-zero products use the index use case, all others the futures one;
            // getSubChartData tests the same predicate to choose its bar values.
            val useCase: ProductKDataUseCase = if (IndexUtils.isProductTypeZero(productId)) {
                indexKDataUseCase
            } else {
                futuresKDataUseCase
            }

            // Results are observed on the main thread because LiveData.value may only be set
            // there.
            useCase(productId, 120)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Keeps the existing charts and only flips workingState, so the view can show
                    // loading over the old data.
                    _state.value = currentState.copy(workingState = WorkingState.Loading)
                }
                .subscribeBy(
                    onError = {
                        _state.value = currentState.copy(workingState = WorkingState.Error(it))
                    },
                    onSuccess = { datum ->
                        productKData = datum.map {
                            // Each result row is copied field by field, and the whole list is
                            // replaced, dropping any tick merged into the previous list.
                            ProductKDatum(
                                date = it.date,
                                openPrice = it.openPrice,
                                highestPrice = it.highestPrice,
                                lowestPrice = it.lowestPrice,
                                closingPrice = it.closingPrice,
                                totalVolume = it.totalVolume,
                                totalPrice = it.totalPrice,
                                priceChange = it.priceChange,
                                quoteChange = it.quoteChange,
                            )
                        }.toMutableList()

                        _state.value = currentState.copy(
                            workingState = WorkingState.Finished,
                            mainChartData = CombinedData().setChartCombinedData(
                                lineData = LineData(
                                    productKData.map { it.closingPrice }.toMaLineDataSets()
                                ),
                                candleData = productKData.toCandleData(label = chartLabels[0])
                            ),
                            subChartData = getSubChartData(),
                            dates = productKData.map { it.date }
                        )

                        if (productKData.isNotEmpty()) {
                            // Applies the stored tick only when the history is non-empty, because
                            // updateInstantKData reads productKData.last().
                            updateInstantKData(instantKData)
                        }
                    }
                )
        }
    }

    /**
     * Bar heights come from totalVolume for non-type-zero products and from totalPrice for
     * type-zero products, with priceChange passed as sourceValues in both cases.
     */
    private fun getSubChartData(): CombinedData {
        return if (IndexUtils.isProductTypeZero(productInfo.productId).not()) {
            CombinedData().setChartCombinedData(
                barData = productKData
                    .map { it.totalVolume }
                    .toBarDataWithRelativeColor(
                        label = chartLabels[1],
                        sourceValues = productKData
                            .map { it.priceChange.toDouble() }
                    )
            )
        } else {
            CombinedData().setChartCombinedData(
                barData = productKData
                    .map { it.totalPrice }
                    .toBarDataWithRelativeColor(
                        label = chartLabels[1],
                        sourceValues = productKData
                            .map { it.priceChange.toDouble() }
                    )
            )
        }
    }

    /**
     * Converts a live tick into a ProductKDatum, turning NaN prices and changes into 0f; the bar
     * is merged only if loading has finished, otherwise onSuccess merges it later.
     */
    fun setInstantKData(instantData: ProductInstantData) {
        val date: String = instantData.tickTimeInSeconds.times(1000).toyyyyMMdd()
            .run {
                // A tick time of 0 yields an empty date, which updateInstantKData treats as "no
                // tick" and skips.
                if (instantData.tickTimeInSeconds == 0L) {
                    ""
                } else {
                    this
                }
            }
        val openPrice: Float = instantData.openPrice
            .run {
                if (isNaN()) {
                    0f
                } else {
                    toFloat()
                }
            }
        val highestPrice: Float = instantData.highestPrice
            .run {
                if (isNaN()) {
                    0f
                } else {
                    toFloat()
                }
            }
        val lowestPrice: Float = instantData.lowestPrice
            .run {
                if (isNaN()) {
                    0f
                } else {
                    toFloat()
                }
            }
        val closingPrice: Float = instantData.nowPrice
            .run {
                if (isNaN()) {
                    0f
                } else {
                    toFloat()
                }
            }
        val totalVolume: Float = instantData.totalVolume
            .run {
                this
            }
        val totalPrice: Float = instantData.tickVolume
            .run {
                this
            }
        val priceChange: Float = instantData.priceChanged
            .run {
                if (isNaN()) {
                    0f
                } else {
                    toFloat()
                }
            }
        val quoteChange: Float = instantData.priceChangedPercentage
            .run {
                if (isNaN()) {
                    0f
                } else {
                    toFloat()
                }
            }

        // Stored even when not applied now, so a later onSuccess can use it.
        instantKData = ProductKDatum(
            date = date,
            openPrice = openPrice,
            highestPrice = highestPrice,
            lowestPrice = lowestPrice,
            closingPrice = closingPrice,
            totalVolume = totalVolume,
            totalPrice = totalPrice,
            priceChange = priceChange,
            quoteChange = quoteChange
        )

        if (currentState.workingState == WorkingState.Finished && productKData.isNotEmpty()) {
            updateInstantKData(instantKData)
        }
    }

    /**
     * Dates are yyyyMMdd strings of equal length, so string order matches day order. If the last
     * bar is earlier, the tick becomes a new bar; on the same day it replaces the last bar; if the
     * tick is older it is ignored with no state change.
     */
    private fun updateInstantKData(instantKData: ProductKDatum) {
        val instantDate = instantKData.date
        if (instantDate.isNotEmpty()) {
            // compareTo can return any magnitude, so it is clamped to -1, 0 or 1 for the when
            // branches.
            when (productKData.last().date.compareTo(instantDate).coerceIn(-1, 1)) {
                -1 -> {
                    productKData.add(instantKData)
                }
                0 -> {
                    productKData.remove(productKData.last())
                    productKData.add(instantKData)
                }
                else -> {
                    return
                }
            }

            // Both charts are rebuilt from the updated list so the MA lines and bars include the
            // new or replaced bar.
            _state.value = currentState.copy(
                mainChartData = currentState.mainChartData.setChartCombinedData(
                    lineData = LineData(
                        productKData.map { it.closingPrice }.toMaLineDataSets()
                    ),
                    candleData = productKData.toCandleData(label = chartLabels[0])
                ),
                subChartData = getSubChartData()
            )

            // Reuses the current highlight, or null for the latest bar, so the legend and volume
            // text follow the updated values.
            setHighlightingXY(
                highlightingX = chartState.value?.highlightingX,
                highlightingY = chartState.value?.highlightingY
            )
        }
    }

    /**
     * A null X means "highlight the latest bar": X becomes the last index and Y the y of the
     * candle entry at that index. The legend, volume text, dates and highlighted date and close
     * are then rebuilt for that position.
     */
    override fun setHighlightingXY(highlightingX: Float?, highlightingY: Float?) {
        highlightingX
            ?.let {
                super.setHighlightingXY(highlightingX = it, highlightingY = highlightingY)
            }
            ?: run {
                val highX: Float = (productKData.size - 1).toFloat()
                val highY: Float? = currentState
                    .mainChartData
                    .candleData
                    ?.run {
                        getDataSetByLabel(chartLabels[0], false)
                            ?.getEntryForIndex(highX.toInt())
                            ?.y
                    }

                super.setHighlightingXY(highlightingX = highX, highlightingY = highY)
            }

        // The !! throws if chartState holds no X after the super call.
        val highlightX: Float = chartState.value!!.highlightingX!!
        // Clamps to the last index; with an empty list it becomes -1, getOrNull returns null and
        // the placeholder below is used.
        val showValuePosition: Int = highlightX.toInt().coerceAtMost(maximumValue = productKData.size - 1)
        // The eight-dash placeholder keeps the substrings below in range, giving "----/--/--".
        val date: String = productKData
            .getOrNull(index = showValuePosition)
            ?.date
            ?: "--------"

        val tradeUnit = getTradeUnit(productId = productInfo.productId)
        _state.value = currentState.copy(
            mainLegend = getMainLegend(),
            volumeText = getFormattedVolumeText(
                number = currentState
                    .subChartData
                    .barData
                    ?.getDataSetByLabel(chartLabels[1], false)
                    ?.getEntryForIndex(showValuePosition)
                    ?.y
                    ?: 0f,
                maxLength = 4,
                tradeUnit = tradeUnit
            ),
            dates = productKData.map { it.date },
            highlightedDate = "${date.substring(0, 4)}/${date.substring(4, 6)}/${date.substring(6, 8)}",
            highlightedClose = currentState
                .mainChartData
                .candleData
                ?.run {
                    getDataSetByLabel(chartLabels[0], false)
                        ?.run {
                            showValuePosition
                                .let(this::getEntryForIndex)
                                ?.close
                        }
                }
        )
    }

    private fun getTradeUnit(productId: String): String {
        return getProductVolumeUnit(productId)
    }

    // Shortens the number to at most maxLength characters and picks the unit from its exponent.
    private fun getFormattedVolumeText(
        number: Float,
        maxLength: Int,
        tradeUnit: String
    ): String {
        val unitArray: Array<String> = arrayOf("", "萬", "億", "兆")
        // The last three characters of the result are taken as "E" plus a two-digit exponent.
        // Example: exponent "08" gives valueInt 8, and 8 / 4 = 2 picks "億".
        val formattedString: String = DecimalFormat("####E00").format(number)
        val formattedStringLength: Int = formattedString.length
        var valueString: String = formattedString.let { str ->
            val last: Int = Character.getNumericValue(formattedString[str.length - 1])
            val secLast: Int = Character.getNumericValue(formattedString[str.length - 2])
            "" + secLast + last
        }
        val valueInt: Int = valueString.toInt()
        // Drops the "E" and the two exponent digits, keeping only the mantissa.
        var textNumber: String = formattedString
            .substring(startIndex = 0, endIndex = formattedStringLength - 3)
        // Cuts characters from the end until the mantissa is at most maxLength long, and also
        // drops a trailing dot, so "12." becomes "12".
        while (textNumber.length > maxLength || Regex("[0-9]+\\.").matches(input = textNumber)) {
            textNumber = textNumber
                .substring(startIndex = 0, endIndex = textNumber.length - 1)
        }

        // Exponent 0 to 3 gives no unit, 4 to 7 gives 萬, 8 to 11 gives 億, 12 to 15 gives 兆;
        // anything larger falls back to an empty unit.
        val unit = unitArray.getOrElse(index = valueInt / 4) { "" }
        return "($unit$tradeUnit) $textNumber"
    }

    /**
     * Builds two lines: the OHLC values plus a colored price and percentage change, then one
     * colored value with an ↑ or ↓ arrow for each MA line at the highlighted index. It returns an
     * empty builder when there is no candle entry there.
     */
    private fun getMainLegend(): SpannableStringBuilder {
        val currentX = chartState.value!!.highlightingX!!.toInt()
        // The previous index, used only to compare MA values for the arrow.
        val lastX = chartState.value!!.highlightingX!!.toInt() - 1
        val entry = currentState
            .mainChartData
            .candleData
            ?.getDataSetByLabel(chartLabels[0], false)
            ?.run {
                this.getEntryForIndex(chartState.value!!.highlightingX!!.toInt())
            }
            ?: return SpannableStringBuilder("")

        val spannable = SpannableStringBuilder()

        val currentDateLegend = "開${StockUtils.formatPrice(entry.open)} 高${StockUtils.formatPrice(entry.high)} 低${StockUtils.formatPrice(entry.low)} 收${StockUtils.formatPrice(entry.close)} "
        spannable.append(currentDateLegend)

        val priceChange = productKData[currentX].priceChange
        val quoteChange = productKData[currentX].quoteChange
        // A zero change counts as rising: it gets ▲ and the increasing color.
        val isRelativePrice = priceChange >= 0
        val prefixTag = if (isRelativePrice) "▲" else "▼"
        val volumeLegendColor = if (isRelativePrice) {
            defaultIncreasingColor
        } else {
            defaultDecreasingColor
        }
        val change = "%.2f".format(priceChange)
            .run {
                "$prefixTag$this (${StockUtils.formatPrice(quoteChange)}%)"
            }
        // Mirrors the spannable's text so span offsets can be taken from its length. Example: a
        // 30-character OHLC part and a 12-character change give a span from 30 to 42.
        val totalLegendString = currentDateLegend + change

        spannable.append(change)
        spannable.setSpan(
            ForegroundColorSpan(volumeLegendColor),
            totalLegendString.length - change.length,
            totalLegendString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        spannable.append("\n")

        // Includes the newline so MA span offsets stay aligned with the spannable, which got "\n"
        // appended above.
        var totalMaLegendString = totalLegendString + "\n"
        var dateLegend = ""

        // MA datasets are found by labelPrefix plus value; an MA line with no entry at currentX is
        // skipped entirely, adding no text.
        KMaLineUiDatum
            .defaultKMaLineUiData
            .forEach { maDatum ->
                dateLegend = ""

                currentState
                    .mainChartData
                    .lineData
                    ?.getDataSetByLabel(maDatum.labelPrefix + maDatum.value, false)
                    ?.run {
                        val maLineValue: Float = this.getEntryByIndex(index = currentX)
                            ?.y
                            ?: return@forEach
                        // At index 0 there is no previous entry, so the value is shown without an
                        // arrow.
                        val maLineValueTag: Float? = this.getEntryByIndex(index = lastX)
                            ?.y
                        dateLegend = maDatum.value.toString() + maDatum
                            .labelPrefix + StockUtils.formatPrice(maLineValue) + " "

                        if (maLineValueTag != null) {
                            // An equal value counts as rising and gets ↑.
                            val legendPrefixArrow: String = if (maLineValue >= maLineValueTag) "↑" else "↓"

                            dateLegend += legendPrefixArrow
                        }

                        spannable.append(dateLegend)
                        totalMaLegendString += dateLegend
                        // Colors only this MA's text, located from the end of the mirrored string.
                        spannable.setSpan(
                            ForegroundColorSpan(maDatum.color),
                            totalMaLegendString.length - dateLegend.length,
                            totalMaLegendString.length,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                    }
            }

        return spannable
    }
}

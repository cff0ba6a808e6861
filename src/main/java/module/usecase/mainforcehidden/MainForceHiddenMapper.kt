/*
 * Joins main-force-hidden response rows with the stock list to build display items. Each item
 * takes its stock's property from the list. Rows whose stock id is not found are dropped, and the
 * remaining rows keep their input order.
 */
package module.usecase.mainforcehidden

import com.privovio.chipk.extension.toDoubleOrNaN
import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcehidden.MainForceHiddenData

import io.reactivex.functions.BiFunction

import module.repository.mainforcehidden.ResponseMainForceHidden
import module.usecase.stocknamemap.StockNameData

/**
 * 主力暗吃屬性設定Mapper
 */
internal object MainForceHiddenMapper :
    BiFunction<List<ResponseMainForceHidden>, List<StockNameData>, List<MainForceHiddenData>> {
    override fun apply(
        mainForceData: List<ResponseMainForceHidden>,
        stocks: List<StockNameData>
    ): List<MainForceHiddenData> = mainForceData.mapNotNull {
        val stockId = it.stockId
        // binarySearchBy requires stocks sorted ascending by id, and a non-negative result is the
        // matching index.
        val position = stocks.binarySearchBy(
            key = stockId,
            selector = { stock -> stock.id }
        )
        if (position >= 0) {
            val newProperty = stocks[position].property
            // An unparsable closing price becomes NaN instead of failing the mapping.
            MainForceHiddenData(
                stockId = it.stockId,
                stockName = it.stockName,
                stockProperty = newProperty,
                chipConcentration = it.chipConcentration.toDoubleOrNaN(),
                stockPrice = it.closingPrice.toFloatOrNull() ?: Float.NaN
            )
        } else {
            null
        }
    }
}

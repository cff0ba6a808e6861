/*
 * Joins main-force-poured response rows with the stock list to build display items. Each item
 * takes its stock's property from the list. Rows whose stock id is not found are dropped, and the
 * remaining rows keep their input order.
 */
package module.usecase.mainforcepoured

import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured.MainForcePouredData

import io.reactivex.functions.BiFunction

import module.repository.mainforcepoured.ResponseMainForcePoured
import module.usecase.stocknamemap.StockNameData

/**
 * 主力暗倒屬性設定Mapper
 */
internal object MainForcePouredMapper :
    BiFunction<List<ResponseMainForcePoured>, List<StockNameData>, List<MainForcePouredData>> {
    override fun apply(
        mainForceData: List<ResponseMainForcePoured>,
        stocks: List<StockNameData>
    ): List<MainForcePouredData> = mainForceData.mapNotNull {
        val stockId = it.stockId
        // binarySearchBy requires stocks sorted ascending by id, and a non-negative result is the
        // matching index.
        val position = stocks.binarySearchBy(
            key = stockId,
            selector = { stock -> stock.id }
        )
        if (position >= 0) {
            val newProperty = stocks[position].property
            // An unparsable bought/sold figure becomes 0 and an unparsable price becomes NaN, so
            // bad text never fails the mapping.
            MainForcePouredData(
                stockId = it.stockId,
                stockName = it.stockName,
                stockProperty = newProperty,
                boughtSoldOver = it.boughtSoldOver.toIntOrNull() ?: 0,
                stockPrice = it.closingPrice.toFloatOrNull() ?: Float.NaN
            )
        } else {
            null
        }
    }
}

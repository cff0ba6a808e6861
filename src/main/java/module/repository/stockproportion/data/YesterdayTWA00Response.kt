/*
 * Gson-mapped row holding a stock's id, name, price and date.
 */
package module.repository.stockproportion.data

import com.google.gson.annotations.SerializedName

/**
 * All values arrive as nullable strings, so callers must null-check and parse them.
 */
data class YesterdayTWA00Response(
        @SerializedName("股票代號")
        val stockId: String?,
        @SerializedName("股票名稱")
        val stockName: String?,
        @SerializedName("收盤價")
        val dealPrice: String?,
        @SerializedName("日期")
        val date: String?
)

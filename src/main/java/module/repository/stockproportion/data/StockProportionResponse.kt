/*
 * Gson fills these fields from the JSON keys given in the annotations.
 */
package module.repository.stockproportion.data

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so absent keys become null.
 */
data class StockProportionResponse(
        @SerializedName("股票代號")
        val stockId: String?,
        @SerializedName("股票名稱")
        val stockName: String?,
        @SerializedName("市值比重(%)")
        val marketProportion: String?
)

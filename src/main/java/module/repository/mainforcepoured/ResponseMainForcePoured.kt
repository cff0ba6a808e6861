/*
 * Gson fills this immutable record from a JSON object whose keys are Chinese column labels,
 * matched through @SerializedName. Because every constructor parameter has a default, Kotlin also
 * gives the class a no-argument constructor, so keys absent from the JSON leave that field as an
 * empty string.
 */
package module.repository.mainforcepoured

import com.google.gson.annotations.SerializedName

/**
 * Every field is kept as raw String text, prices and percentages included, so callers must parse
 * numbers themselves and handle empty values.
 */
data class ResponseMainForcePoured(
    @SerializedName("股票代號") val stockId:String = "",
    @SerializedName("股票名稱") val stockName:String = "",
    @SerializedName("收盤價") val closingPrice:String = "",
    @SerializedName("漲幅(%)") val quoteChange:String = "",
    @SerializedName("乖離率(60日)") val biasRatio60Days:String = "",
    @SerializedName("成交量") val totalVolume:String = "",
    @SerializedName("買賣超") val boughtSoldOver:String = "",
    @SerializedName("主力買超創N日新高") val boughtOverHighestNDays:String = "",
    @SerializedName("主力連續N日收貨") val mainGetNDays:String = "",
    @SerializedName("買") val boughtVolume:String = "",
    @SerializedName("賣") val soldVolume:String = "",
    @SerializedName("本益比") val priceEarningsRatio:String = "",
    @SerializedName("股價淨值比") val priceBookRatio:String = "",
    @SerializedName("股本(億)") val capitalStock:String = "",
    @SerializedName("20") val twenty:String = "",
    @SerializedName("爆量") val explosiveVolume:String = "",
    @SerializedName("5區") val fiveDistricts:String = "",
    @SerializedName("20區") val twentyDistricts:String = "",
    @SerializedName("地緣") val geographical:String = ""
)

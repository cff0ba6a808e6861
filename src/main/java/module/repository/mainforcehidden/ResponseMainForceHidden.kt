/*
 * Holds one row of a JSON response as a flat record that Gson fills by matching each JSON key to
 * the name in the property's @SerializedName annotation. Every property is a String, so
 * numeric-looking values reach callers as text and must be parsed by whoever uses them. Because
 * each constructor parameter has a default, Kotlin also emits a no-argument constructor on the
 * JVM, which Gson can use so that keys missing from the payload leave the property at its
 * empty-string default.
 */
package module.repository.mainforcehidden

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys by the annotation values, so each key must match exactly, character for
 * character, including the escaped non-ASCII characters and any parenthesised suffix. Renaming a
 * Kotlin property therefore does not change the wire format, but editing an annotation string
 * does. Gson's String adapter also accepts a JSON number and stores its text, so a numeric field
 * in the payload still deserializes. As a data class, equality, hashCode and copy compare or carry
 * all of these properties.
 */
data class ResponseMainForceHidden(
        @SerializedName("\u80a1\u7968\u4ee3\u865f")
        val stockId: String = "",
        @SerializedName("\u80a1\u7968\u540d\u7a31")
        val stockName: String = "",
        @SerializedName("\u6536\u76e4\u50f9")
        val closingPrice: String = "",
        @SerializedName("\u6f32\u5e45(%)")
        val quoteChange: String = "",
        @SerializedName("\u6210\u4ea4\u91cf")
        val totalVolume: String = "",
        @SerializedName("\u6708\u5747\u91cf")
        val monthlyAverageVolume: String = "",
        @SerializedName("\u8cb7\u8d85\u80a1\u672c\u6bd4(\u2030)")
        val boughtOverEquityRatio: String = "",
        @SerializedName("20\u65e5\u8cb7\u8d85\u80a1\u672c\u6bd4(\u2030)")
        val boughtOverEquityRatio20Days: String = "",
        @SerializedName("120\u65e5\u8cb7\u8d85\u80a1\u672c\u6bd4(\u2030)")
        val boughtOverEquityRatio120Days: String = "",
        @SerializedName("\u4e3b\u529b\u8fd11\u65e5\u8cb7\u8d85")
        val boughtOver1Days: String = "",
        @SerializedName("\u4e3b\u529b\u8fd120\u65e5\u8cb7\u8d85")
        val boughtOver20Days: String = "",
        @SerializedName("\u4e3b\u529b\u8fd1120\u65e5\u8cb7\u8d85")
        val boughtOver120Days: String = "",
        @SerializedName("\u8fd160\u65e5\u7c4c\u78bc\u96c6\u4e2d\u5ea6")
        val chipConcentration: String = "",
        @SerializedName("60")
        val sixty: String = "",
        @SerializedName("\u65361")
        val closing1: String = "",
        @SerializedName("\u65365")
        val closing5: String = "",
        @SerializedName("\u653610")
        val closing10: String = "",
        @SerializedName("\u653620")
        val closing20: String = "",
        @SerializedName("\u653640")
        val closing40: String = "",
        @SerializedName("\u653660")
        val closing60: String = "",
        @SerializedName("\u6536120")
        val closing120: String = "",
        @SerializedName("\u6536240")
        val closing240: String = "",
        @SerializedName("\u4e565")
        val biasRatio5: String = "",
        @SerializedName("\u4e5610")
        val biasRatio10: String = "",
        @SerializedName("\u4e5620")
        val biasRatio20: String = "",
        @SerializedName("\u4e5640")
        val biasRatio40: String = "",
        @SerializedName("\u4e5660")
        val biasRatio60: String = "",
        @SerializedName("\u4e56120")
        val biasRatio120: String = "",
        @SerializedName("\u4e56240")
        val biasRatio240: String = "",
        @SerializedName("\u7206\u91cf")
        val explosiveVolume: String = "",
        @SerializedName("\u8fd120\u65e5\u8cb7\u8d85\u5408\u8a08")
        val totalBoughtOver20Days: String = "",
        @SerializedName("\u8fd120\u65e5\u8ce3\u8d85\u5408\u8a08")
        val totalSoldOver20Days: String = "",
        @SerializedName("\u8fd1120\u65e5\u8cb7\u8d85\u5408\u8a08")
        val totalBoughtOver120Days: String = "",
        @SerializedName("\u8fd1120\u65e5\u8ce3\u8d85\u5408\u8a08")
        val totalSoldOver120Days: String = "",
        @SerializedName("\u8fd11\u65e5\u8cb7\u8d85\u5408\u8a08")
        val totalBoughtOver1Days: String = "",
        @SerializedName("\u8fd11\u65e5\u8ce3\u8d85\u5408\u8a08")
        val totalSoldOver1Days: String = "",
        @SerializedName("\u80a1\u672c(\u5104)")
        val capitalStock: String = ""
)

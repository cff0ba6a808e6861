/*
 * Gson target for one stock row; rows whose id or name is blank are dropped downstream.
 */
package module.repository.dtnostocks

import com.google.gson.annotations.SerializedName

internal data class ResponseStock(
    @SerializedName("股票代號")
    val id: String = "",
    @SerializedName("股票名稱")
    val name: String = "",
    @SerializedName("股票性質")
    val property: String = ""
)

/*
 * Holds one row of shareholding data read from JSON by Gson, where each SerializedName gives the
 * Chinese key that fills the English-named property. Every value stays a String, so no percentage
 * or price is parsed here.
 */
package com.privovio.mobilebackend.mobileService.model

import com.google.gson.annotations.SerializedName

/**
 * Only date has a default, an empty string; each other property is a nullable String with no
 * default, so direct construction must pass them all. Retail fields use the "or below" keys and
 * major fields the "or above" keys, so both groups cover 100, 200 and 400 lots.
 */
data class ResponseTrader(
        //日期
        @SerializedName("日期") val date: String = "",
        //內部人持股比例(%)
        @SerializedName("內部人持股比例(%)") val employeeHoldingRate: String?,
        //10張以下佔集保比率(%)
        @SerializedName("10張以下佔集保比率(%)") val retailTraderHoldingRate10: String?,
        //20張以下佔集保比率(%)
        @SerializedName("20張以下佔集保比率(%)") val retailTraderHoldingRate20: String?,
        //30張以下佔集保比率(%)
        @SerializedName("30張以下佔集保比率(%)") val retailTraderHoldingRate30: String?,
        //40張以下佔集保比率(%)
        @SerializedName("40張以下佔集保比率(%)") val retailTraderHoldingRate40: String?,
        //50張以下佔集保比率(%)
        @SerializedName("50張以下佔集保比率(%)") val retailTraderHoldingRate50: String?,
        //100張以下佔集保比率(%)
        @SerializedName("100張以下佔集保比率(%)") val retailTraderHoldingRate100: String?,
        //200張以下佔集保比率(%)
        @SerializedName("200張以下佔集保比率(%)") val retailTraderHoldingRate200: String?,
        //400張以下佔集保比率(%)
        @SerializedName("400張以下佔集保比率(%)") val retailTraderHoldingRate400: String?,
        //100張以上佔集保比率(%)
        @SerializedName("100張以上佔集保比率(%)") val majorTraderHoldingRate100: String?,
        //200張以上佔集保比率(%)
        @SerializedName("200張以上佔集保比率(%)") val majorTraderHoldingRate200: String?,
        //400張以上佔集保比率(%)
        @SerializedName("400張以上佔集保比率(%)") val majorTraderHoldingRate400: String?,
        //600張以上佔集保比率(%)
        @SerializedName("600張以上佔集保比率(%)") val majorTraderHoldingRate600: String?,
        //800張以上佔集保比率(%)
        @SerializedName("800張以上佔集保比率(%)") val majorTraderHoldingRate800: String?,
        //1000張以上佔集保比率(%)
        @SerializedName("1000張以上佔集保比率(%)") val majorTraderHoldingRate1000: String?,
        //收盤價
        @SerializedName("收盤價") val closingPrice: String?,
        //股本(百萬)
        @SerializedName("股本(百萬)") val stockCost: String?
)

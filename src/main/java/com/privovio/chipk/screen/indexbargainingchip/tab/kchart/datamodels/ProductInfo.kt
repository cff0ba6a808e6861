/*
 * Identifies the product the K chart is loaded for; every field is empty by default.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.kchart.datamodels

data class ProductInfo(
    val productId: String = "",
    val productName: String = "",
    val productType: String = ""
)

/*
 * Pairs a product id with the ProductType that decides its sku type.
 */
package com.privovio.purchase.model.product

data class Product(
    val id: String,
    val type: ProductType
)

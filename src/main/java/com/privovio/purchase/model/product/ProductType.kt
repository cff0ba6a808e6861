/*
 * Gives each product kind a sku type string and a readable description; Consumable and
 * NonConsumable share the sku type "inapp".
 */
package com.privovio.purchase.model.product

sealed class ProductType(val skuType: String, val description: String) {

    object Consumable : ProductType("inapp", "consumable")

    object NonConsumable : ProductType("inapp", "non-consumable")

    object Subscription : ProductType("subs", "subscription")

    companion object {

        /**
         * Lists the three kinds in declaration order; a new kind must also be added here.
         */
        fun getAll(): List<ProductType> {
            return listOf(Consumable, NonConsumable, Subscription)
        }
    }
}

/*
 * Models the foreign products list: a country enum with flags, the row and view-state data,
 * one-off screen events, and a mapper. The mapper joins the product catalogue to the previous
 * closes. Its output is the List<UsaProduct> that PollingFlowMapper takes as input.
 */
package com.privovio.chipk.screen.mainpage.index.usa

import com.privovio.chipk.R
import io.reactivex.functions.Function
import module.usecase.product.Product
import module.usecase.usa.UsaPreviousPrice

/**
 * The market a product trades in, with its flag.
 */
enum class Country(val code: String, val flagId: Int) {
    USA("US", R.drawable.flag_usa),
    Taiwan("TW", R.drawable.flag_taiwan);

    companion object {
        /**
         * Any code that matches no entry falls back to USA, so every product still gets a flag.
         */
        fun of(code: String): Country = values().firstOrNull { it.code == code } ?: USA
    }
}

/**
 * A row of the foreign product list: the previous close until ticks arrive.
 */
data class UsaProduct(
    val id: String,
    val productName: String,
    val country: Country,
    val closePrice: Double = Double.NaN,
    val priceChanged: Double = Double.NaN,
    val priceChangedPercentage: Double = Double.NaN
)

/**
 * The state the list renders; latestUpdateTimeInMillis stays 0 until a tick batch sets it.
 */
data class UsaProductViewState(
    val content: List<UsaProduct> = emptyList(),
    val userHasPermissionToGetInstantPrice: Boolean = false,
    val latestUpdateTimeInMillis: Long = 0L
)

/**
 * One-off signals kept apart from the view state; Error carries the failure it reports.
 */
sealed class ViewEvent {
    class ShowUpgradeDialog : ViewEvent()
    class Unauthorized : ViewEvent()
    class Error(val throwable: Throwable) : ViewEvent()
}

/**
 * Joins each product to its previous close; products without one keep NaN prices.
 */
internal class UsaProductMapper(
    private val products: List<Product>
) : Function<List<UsaPreviousPrice>, List<UsaProduct>> {
    /**
     * Rows follow the order of products, not of prices. A price whose id has no product is
     * dropped, and for duplicate stock ids the last price wins. Only closePrice is filled, so both
     * change fields stay NaN.
     */
    override fun apply(prices: List<UsaPreviousPrice>): List<UsaProduct> {
        val byId = prices.associateBy { it.stockId }
        return products.map { product ->
            UsaProduct(
                id = product.id,
                productName = product.name,
                country = Country.of(product.countryCode),
                closePrice = byId[product.id]?.previousPrice ?: Double.NaN
            )
        }
    }
}

/*
 * Used as an Rx flatMap step: requests previous USA prices for the given products' ids, then maps
 * the single result back to UsaProduct values with a mapper holding the original product list.
 */
package com.privovio.chipk.screen.mainpage.index.usa

import io.reactivex.Single
import io.reactivex.functions.Function

import module.usecase.product.Product
import module.usecase.usa.UsaPreviousPriceUseCase

internal class PreviousProductPriceSource(
    private val usaPreviousPriceUseCase: UsaPreviousPriceUseCase
) : Function<List<Product>, Single<List<UsaProduct>>> {

    override fun apply(products: List<Product>): Single<List<UsaProduct>> {
        return run {
            val codeIds = products.map { it.id }
            usaPreviousPriceUseCase.invoke(codeIds)
                .map(UsaProductMapper(products))
        }
    }
}

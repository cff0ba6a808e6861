/*
 * A contract that index page tabs implement so they can receive the shown product and each new
 * quote.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab

import com.privovio.chipk.screen.indexbargainingchip.ProductInstantData

/**
 * A tab page of the index page that follows the product shown and its latest quote.
 */
interface ProductStateChangedListener {
    fun onInstantDataChanged(instantData: ProductInstantData)

    fun onProductChanged(productId: String, productName: String)
}

/*
 * Declares how the daily K data of an index or future are read: a product id and a day count give
 * ProductKDatum rows whose date stays as text and whose figures are Floats.
 */
package module.usecase.productk

import io.reactivex.Single

/**
 * Daily K data of an index or future.
 */
interface ProductKDataUseCase {
    /**
     * The product's last [count] days, oldest first.
     */
    operator fun invoke(productId: String, count: Int): Single<List<ProductKDatum>>
}

data class ProductKDatum(
    val date: String,
    val openPrice: Float,
    val highestPrice: Float,
    val lowestPrice: Float,
    val closingPrice: Float,
    val totalVolume: Float,
    val totalPrice: Float,
    val priceChange: Float,
    val quoteChange: Float
)

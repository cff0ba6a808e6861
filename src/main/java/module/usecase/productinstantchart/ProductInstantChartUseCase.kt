package module.usecase.productinstantchart

import io.reactivex.Flowable

/**
 * The live quote of an index or future.
 */
interface ProductInstantChartUseCase {
    /**
     * Emits the product's quote, then each new one while subscribed.
     */
    fun getProductInstant(productId: String): Flowable<ProductInstant>
}

/**
 * One quote of a product; NaN prices mean not traded yet.
 */
data class ProductInstant(
    val productId: String,
    val tickTimeInSeconds: Long,
    val openPrice: Double,
    val highestPrice: Double,
    val lowestPrice: Double,
    val closePrice: Double,
    val priceChanged: Double,
    val priceChangedPercentage: Double,
    val totalVolume: Float,
    val tickVolume: Float
)

/*
 * Value types that count held shares per stock and per holding type, with Unknown as one of the
 * holding types.
 */
package module.usecase.inventory

/** How a share is held, from the broker's trading type code. */
enum class HoldingType {
    Spot,
    MarginTrading,
    ShortSelling,
    Esb,
    Unknown
}

/** The shares of one stock held one way, summed over the imported brokers. */
data class ShareHoldingState(
    val stockId: String,
    val holdingType: HoldingType,
    val count: Int
)

/*
 * Selects buy or sell when a flavor builds its order screen intent.
 */
package module.flavor.order

/** The side of a broker order. */
enum class OrderType {
    Buy,
    Sell
}

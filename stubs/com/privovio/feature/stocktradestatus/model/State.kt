// Stand-in for the maker's stock trade status feature: the states a stock's trading can be in.
package com.privovio.feature.stocktradestatus.model

sealed interface State {
    /** The exchange the stock is listed on. */
    enum class Market : State { Twse, Tpex }

    /** Whether the stock may be day traded. */
    enum class DayTrading : State { Available, SuspensionBuyAfterSale, NotAvailable }

    /** Under an exchange attention notice. */
    object Attention : State

    /** Under an exchange disposition notice. */
    object Disposition : State
}

/*
 * Three sort choices: broker name, target price and accuracy.
 */
package com.privovio.chipk.screen.stockbargainingchip.stockdetailtabs.legaltarget

enum class SortOption {
    BrokerName,
    TargetPrice,
    Accurate
}

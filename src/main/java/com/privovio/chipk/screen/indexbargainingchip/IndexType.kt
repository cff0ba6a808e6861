/*
 * getTabs compares a stock id with TWA00's stockId to choose the full tab set.
 */
package com.privovio.chipk.screen.indexbargainingchip

/**
 * Indices that other screens open by name.
 */
enum class IndexType(val stockId: String, val stockName: String) {
    TWA00("TWA00", "加權指數")
}

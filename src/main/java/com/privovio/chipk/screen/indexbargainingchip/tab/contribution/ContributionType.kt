/*
 * Maps the rise and fall labels of contribution entries to an enum.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

/**
 * 貢獻內容的型態，漲、跌
 */
enum class ContributionType(val value: String) {
    POSITIVE("漲"),
    NEGATIVE("跌");

    companion object {
        /**
         * 依文字取得型態，找不到時回傳 POSITIVE
         */
        fun getType(value: String) : ContributionType {
            // Scans the constants in declaration order. Any text that matches neither label,
            // including an empty string, falls through to POSITIVE.
            ContributionType.values().forEach {
                if (value == it.value) {
                    return it
                }
            }
            return POSITIVE
        }
    }
}

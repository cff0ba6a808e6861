/*
 * Holds the shared constants of the contribution package: a pair of ±0.01 values and a dash
 * placeholder text.
 */
package com.privovio.chipk.screen.indexbargainingchip.tab.contribution

const val POSITIVE_DIVIDE = 0.01
const val NEGATIVE_DIVIDE = -0.01
const val NO_VALUE_TEXT = "-"

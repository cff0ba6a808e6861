/*
 * Direction values for a change of MA period: Plus steps up and Minus steps down.
 */
package com.privovio.chipk.screen.kchart

/**
 * Which way an MA period button moves its seek bar.
 */
enum class MaChangeType {
    Plus,
    Minus
}

/*
 * Tags a question's image path by where it came from, storage or the stock chart; either kind may
 * hold a null path.
 */
package com.privovio.chipk.screen.forum.v3.ask

/** The one image a question carries: a picked file, or the stock's daily K chart. */
sealed class SelectedImage {
    abstract val path: String?

    data class StorageImage(override val path: String?) : SelectedImage()
    data class StockChart(override val path: String?) : SelectedImage()
}

/*
 * Chart colours shared by candles and bars, plus a View shortcut that resolves a colour resource
 * through the view's context.
 */
package module.charts

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import module.chipk.ColorCollection

/** Colour of a rise on the charts: the app's price-up colour. */
val defaultIncreasingColor: Int = ColorCollection.PRICE_GO_UP

/** Colour of a fall on the charts: the app's price-down colour. */
val defaultDecreasingColor: Int = ColorCollection.PRICE_GO_DOWN

fun View.getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

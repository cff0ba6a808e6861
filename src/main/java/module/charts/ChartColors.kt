package module.charts

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colour of a rise (red on Taiwan's market). */
val defaultIncreasingColor: Int = 0xFFEA272D.toInt()

/** Colour of a fall (green on Taiwan's market). */
val defaultDecreasingColor: Int = 0xFF39B54A.toInt()

fun View.getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

/*
 * Pads each grid item according to its column and row. The dp sizes are converted to pixels once,
 * at construction. getItemOffsets then picks side, top and bottom padding from the item's adapter
 * position and the grid's span count.
 */
package module.recyclerview

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing (in dp) for a two-column grid of cards: the outer edges get [extraLargePadding], the
 * gap between the columns [smallPadding] on each side, the first row [largePadding] above it and
 * every card [middlePadding] below it.
 */
class GridItemDecoration(
    resources: Resources,
    largePadding: Int,
    middlePadding: Int,
    extraLargePadding: Int,
    smallPadding: Int
) : RecyclerView.ItemDecoration() {
    /**
     * toInt truncates: 5dp at a density of 2.625 is 13.125, giving 13px.
     */
    private fun Resources.px(dp: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).toInt()

    private val large = resources.px(largePadding)
    private val middle = resources.px(middlePadding)
    private val extraLarge = resources.px(extraLargePadding)
    private val small = resources.px(smallPadding)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Any other layout manager counts as one column, so every item gets extraLarge on both
        // sides.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        outRect.left = if (column == 0) extraLarge else small
        outRect.right = if (column == spanCount - 1) extraLarge else small
        // With two spans, items 0 and 1 form the first row: item 0 gets extraLarge left and small
        // right, item 1 small left and extraLarge right, and both get large on top.
        outRect.top = if (position < spanCount) large else 0
        outRect.bottom = middle
    }
}

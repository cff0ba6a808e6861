/*
 * Draws a thin outline over each visible row: a vertical line on its left and right edges and a
 * horizontal line near its bottom, in one fixed color.
 */
package com.privovio.chipk.screen.mainpage.index.taiwanindex.contribution

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.extension.dpToPx

class ContributionItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * onDrawOver runs after the children are drawn, so the lines sit on top of the row content.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val paint = Paint().apply {
            color = ContextCompat.getColor(parent.context, R.color.color_14ffffff)
            strokeWidth = 1.dpToPx()
        }
        // child.x and child.y include translation, so the lines follow rows while they animate.
        // The bottom line is raised 2px so that it stays inside the row.
        for (i in 0 until parent.childCount) {
            val child: View = parent.getChildAt(i)
            c.drawLine(child.x, child.y, child.x, child.y + child.height, paint)
            c.drawLine(
                child.x + child.width,
                child.y,
                child.x + child.width,
                child.y + child.height,
                paint
            )
            c.drawLine(
                child.x,
                child.y + child.height - 2f,
                child.x + child.width,
                child.y + child.height - 2f,
                paint
            )
        }
    }
}

/*
 * A ConstraintLayout that reports no overlapping rendering, so fading it applies alpha to each
 * child directly instead of through an offscreen layer.
 */
package module.components

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class NonOverlapConstraintLayout: ConstraintLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
            : super(context, attrs, defStyle)

    override fun hasOverlappingRendering(): Boolean {
        return false
    }
}

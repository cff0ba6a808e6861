/*
 * Scales a tapped view to 1.3 times its size and back, with each half taking POP_MILLIS.
 */
package module.chipk

import android.app.Activity
import android.view.View

/**
 * Pops a like icon when it is tapped; taps in a row restart the pop.
 */
class LikeButtonClickAnimation(activity: Activity) {
    fun ContinuousClick(view: View, id: Int) {
        // A cancelled pop never runs its end action, so a quick second tap grows the view again
        // from its current scale.
        view.animate().cancel()
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(POP_MILLIS).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(POP_MILLIS)
        }
    }

    private companion object {
        const val POP_MILLIS = 150L
    }
}

/*
 * Each flash cancels any fade still running and starts again from full opacity, so quick price
 * changes flash again instead of stacking.
 */
package module

import android.view.View

/**
 * The short flash a quote row shows when its price changes: the flash view fades from visible to
 * transparent.
 */
object FlashUtils {
    private const val FLASH_DURATION_MILLIS = 600L

    @JvmStatic
    fun animateViewAlpha(view: View) {
        view.animate().cancel()
        view.alpha = 1f
        view.animate().alpha(0f).setDuration(FLASH_DURATION_MILLIS).start()
    }

    @JvmStatic
    fun cancelAlphaAnimation(view: View) {
        view.animate().cancel()
        // Cancelling leaves the view fully transparent, the same state a finished flash ends in.
        view.alpha = 0f
    }

    @JvmStatic
    fun flashOrCancelAnimation(isFlash: Boolean, view: View) {
        if (isFlash) animateViewAlpha(view) else cancelAlphaAnimation(view)
    }
}

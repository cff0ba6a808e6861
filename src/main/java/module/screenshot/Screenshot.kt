/*
 * Draws the window's root view into a new ARGB_8888 bitmap, with each side at least 1 pixel
 * because createBitmap rejects a zero size, as before layout.
 */
package module.screenshot

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

/** What the activity's window shows now, drawn into a bitmap. */
fun Activity.getScreenshot(): Bitmap {
    val view = window.decorView.rootView
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
}

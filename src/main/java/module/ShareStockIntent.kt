/*
 * insertImage saves the bitmap to the shared gallery and returns its content uri as a string, or
 * null. When it is null, the chooser still opens, but with no image attached to share.
 */
package module

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

/** A chooser to share the picture (saved to the gallery to get a content uri) through another app. */
fun getShareStockIntent(bitmap: Bitmap, context: Context): Intent {
    val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "ChipK", null)
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "image/png"
        uri?.let { putExtra(Intent.EXTRA_STREAM, Uri.parse(it)) }
    }
    return Intent.createChooser(send, "分享")
}

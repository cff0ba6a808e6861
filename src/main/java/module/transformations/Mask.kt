/*
 * Glide transformation that copies the image into a pooled bitmap of the same size and paints one
 * colour over it.
 */
package module.transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Draws [maskColor] over the image (a translucent colour dims it). */
class Mask(@ColorInt private val maskColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // getConfig can return null, and then ARGB_8888 is used.
        val bitmap = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawBitmap(toTransform, 0f, 0f, null)
            // drawColor blends over the copy, so the colour's alpha sets how much shows through:
            // for example, 0x80000000 darkens the image by about half.
            drawColor(maskColor)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The colour is part of the cache key and of equals, so each mask colour is cached
        // separately.
        messageDigest.update("module.transformations.Mask$maskColor".toByteArray())
    }

    override fun equals(other: Any?) = other is Mask && other.maskColor == maskColor

    override fun hashCode() = maskColor
}

/*
 * Glide transformation that keeps the top of the picture and then crops it to the frame.
 */
package module.transformations

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Fills the daily recommended stock's frame with the top of the picture, where its title is. */
class CropRecommendStock : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Traced: a 1000×3000 picture into a 500×200 frame gives scale 0.5 and height min(3000,
        // 400) = 400, so the top 1000×400 is kept and centerCrop scales it exactly to 500×200.
        val scale = outWidth.toFloat() / toTransform.width
        val height = minOf(toTransform.height, (outHeight / scale).toInt())
        val top = Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, height)
        return TransformationUtils.centerCrop(pool, top, outWidth, outHeight)
    }

    /**
     * A fixed key, because every instance transforms alike; equals and hashCode also treat all
     * instances as equal, so cached results are shared.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("module.transformations.CropRecommendStock".toByteArray())
    }

    override fun equals(other: Any?) = other is CropRecommendStock

    override fun hashCode() = javaClass.hashCode()
}

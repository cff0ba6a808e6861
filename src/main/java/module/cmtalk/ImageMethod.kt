/*
 * Image helpers for chat posts. They resolve a picked address to a file path and turn a file into
 * an upright, downscaled JPEG small enough to send. Bitmaps are decoded with BitmapFactory, turned
 * by their EXIF angle through the private rotate helper, and written to either the cache directory
 * or the temporary directory.
 */
package module.cmtalk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File

/** Images picked for posting: their paths, and copies small enough to send. */
object ImageMethod {

    /** The file path of a file or media-store address; null when it has none. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? = when (uri.scheme) {
        "file" -> uri.path
        "content" -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            // Only the data column of the first row is read; a null cursor or an empty result
            // gives null.
            if (it.moveToFirst()) it.getString(0) else null
        }
        else -> null
    }

    /**
     * A JPEG copy (in the cache directory) scaled to fit [maxWidth] x [maxHeight], turned upright by its
     * EXIF orientation and compressed until it is at most [maxSize] bytes; null when the image can't be read.
     */
    @JvmStatic
    fun resizeAndCompressAndRotateImageBeforeSend(
        context: Context,
        path: String,
        maxSize: Int,
        maxWidth: Int,
        maxHeight: Int
    ): File? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // A bounds-only decode reads just the size; a width or height of zero or less means the
        // file could not be decoded as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        // Doubles the factor until both sides fit, keeping the powers of two the decoder works
        // with. For example, 4000x3000 into 1280x1280 tries 2 (2000 wide, still too big) and then
        // settles on 4 (1000x750).
        while (bounds.outWidth / sampleSize > maxWidth || bounds.outHeight / sampleSize > maxHeight) sampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize }) ?: return null
        val upright = rotate(bitmap, ExifInterface(path).rotationDegrees)
        var quality = 90
        var bytes: ByteArray
        do {
            // Quality steps down 90, 80 and so on to 10. The loop stops at the first result within
            // maxSize, or after the quality-10 pass, whose bytes are kept even if still larger.
            bytes = ByteArrayOutputStream().also { upright.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (bytes.size > maxSize && quality > 0)
        // The name comes from the source file, so sending the same file again overwrites the
        // earlier copy.
        return File(context.cacheDir, "send_${File(path).nameWithoutExtension}.jpg").apply { writeBytes(bytes) }
    }

    /** Width of the thumbnail sent with a chat image. */
    const val THUMBNAIL_MAX_WIDTH = 240

    @JvmStatic
    fun getImageNameFromFilePath(path: String): String = File(path).name

    /** The image at [path], turned upright by its EXIF orientation. */
    @JvmStatic
    fun rotateRightOrientation(path: String): Bitmap? =
        BitmapFactory.decodeFile(path)?.let { rotate(it, ExifInterface(path).rotationDegrees) }

    /** JPEG quality for an original of [size] bytes: the bigger, the lower. */
    @JvmStatic
    fun getImageQuality(size: Long): Int = when {
        // The thresholds are strict: exactly 4_000_000 bytes still gets 70, and exactly 1_000_000
        // gets 90.
        size > 4_000_000 -> 50
        size > 1_000_000 -> 70
        else -> 90
    }

    /** [bitmap] as a JPEG file [name] in the temporary directory; null without a bitmap. */
    @JvmStatic
    fun getCompressImageFile(bitmap: Bitmap?, name: String, quality: Int): File? {
        bitmap ?: return null
        return File(System.getProperty("java.io.tmpdir"), name).apply {
            // use closes the stream whatever compress returns, and the file is returned either
            // way.
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        }
    }

    /** The image at [path] scaled down to [maxWidth], as a JPEG file [name]; null when it can't be read. */
    @JvmStatic
    fun getResizeImageFile(name: String, maxWidth: Int, path: String): File? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        // Only wider images are scaled, keeping the aspect ratio with integer arithmetic. For
        // example, 2000x1500 at maxWidth 800 becomes 800x600, and narrower images are never
        // enlarged.
        val scaled = if (bitmap.width <= maxWidth) bitmap
        else Bitmap.createScaledBitmap(bitmap, maxWidth, bitmap.height * maxWidth / bitmap.width, true)
        return getCompressImageFile(scaled, name, 90)
    }

    @JvmStatic
    fun deleteFile(file: File?) {
        // A null file is ignored, and the result of delete is dropped.
        file?.delete()
    }

    /**
     * ExifInterface rotationDegrees gives 0, 90, 180 or 270. Zero returns the same bitmap; any
     * other angle returns a filtered, rotated copy.
     */
    private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap =
        if (degrees == 0) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
}

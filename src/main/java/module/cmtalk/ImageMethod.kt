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
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        var sampleSize = 1
        while (bounds.outWidth / sampleSize > maxWidth || bounds.outHeight / sampleSize > maxHeight) sampleSize *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize }) ?: return null
        val upright = rotate(bitmap, ExifInterface(path).rotationDegrees)
        var quality = 90
        var bytes: ByteArray
        do {
            bytes = ByteArrayOutputStream().also { upright.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (bytes.size > maxSize && quality > 0)
        return File(context.cacheDir, "send_${File(path).nameWithoutExtension}.jpg").apply { writeBytes(bytes) }
    }

    private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap =
        if (degrees == 0) bitmap
        else Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees.toFloat()) }, true)
}

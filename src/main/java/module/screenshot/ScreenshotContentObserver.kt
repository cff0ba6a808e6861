/*
 * Watches the media store's external images and shares the newest one when it is a screenshot
 * added since register. Changes arrive on the main thread through a Handler on the main looper.
 * onChange checks the read permission first and asks for it when it is missing; executeLatestUri
 * then queries, filters and opens a share chooser. setCurrentActivity must run before any change
 * can have an effect.
 */
package module.screenshot

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

/**
 * Watches the media store for new screenshots while the app is in the foreground and offers the
 * latest one for sharing from the screen on top.
 */
class ScreenshotContentObserver(private val context: Context) : ContentObserver(Handler(Looper.getMainLooper())) {

    /**
     * Held weakly so that a finished screen can be collected; once it is gone, changes are ignored
     * until another screen is set.
     */
    private var currentActivity: WeakReference<Activity>? = null

    private var lastSharedId = -1L

    private var registeredAt = 0L

    fun setCurrentActivity(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    fun register() {
        // Kept in seconds because DATE_ADDED is in seconds: registered at 1000, an image added at
        // 990 is skipped.
        registeredAt = System.currentTimeMillis() / 1000
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this)
    }

    fun unregister() {
        context.contentResolver.unregisterContentObserver(this)
    }

    /**
     * The uri goes unused, and any change under the images table leads to a look at the newest
     * image only.
     */
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        val activity = currentActivity?.get() ?: return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            executeLatestUri()
        } else {
            // the main page handles the answer (request code 6001)
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 6001)
        }
    }

    /**
     * Shares the newest image of the media store when it is a screenshot.
     */
    fun executeLatestUri() {
        val activity = currentActivity?.get() ?: return
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED)
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            if (!cursor.moveToFirst()) return
            // Column 1 is DISPLAY_NAME by the projection's order; a null name counts as no match.
            if (!cursor.getString(1).orEmpty().contains("screenshot", ignoreCase = true)) return
            val id = cursor.getLong(0)
            // A repeated change for the same image, or an image added before register, shares
            // nothing.
            if (id == lastSharedId || cursor.getLong(2) < registeredAt) return
            lastSharedId = id
            val uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toString())
            val share = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            activity.startActivity(Intent.createChooser(share, null))
        }
    }
}

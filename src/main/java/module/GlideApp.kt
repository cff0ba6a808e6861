/*
 * Forwards to Glide.with for a context, an activity or a fragment, so each request follows that
 * host's lifecycle as Glide binds it. displayImage passes a view and url to ChipKImage.
 */
package module

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions

/**
 * The entry the app loads images through (Glide's generated API, which needs an annotation
 * processor, offers the same calls).
 */
object GlideApp {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun with(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)
}

/** Loads [url] into this view; an empty url clears it. */
fun ImageView.displayImage(url: String, options: RequestOptions? = null) {
    ChipKImage.displayImage(context, url, this, options)
}

/*
 * Opens an image URL full screen with a shared-element transition. A caller builds the intent with
 * createIntent and the options with createTransitionAnimation; because both sides use
 * TRANSITION_NAME, the tapped list image grows into this screen's ImageView.
 */
package com.privovio.chipk.screen.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import module.displayImage

/** Shows one image of an article full screen; a tap closes it. */
class ImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this).apply {
            transitionName = TRANSITION_NAME
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Finishing after the transition plays it in reverse, back into the list image.
            setOnClickListener { finishAfterTransition() }
        }
        setContentView(imageView)
        // A missing extra passes an empty string.
        imageView.displayImage(intent.getStringExtra(EXTRA_IMAGE_URL).orEmpty())
    }

    companion object {
        private const val EXTRA_IMAGE_URL = "image_url"
        private const val TRANSITION_NAME = "image"

        fun createIntent(context: Context, imageUrl: String): Intent =
            Intent(context, ImageActivity::class.java).putExtra(EXTRA_IMAGE_URL, imageUrl)

        /** The image grows from [imageView] of the list into the full screen. */
        fun createTransitionAnimation(activity: Activity, imageView: ImageView): Bundle? =
            ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, TRANSITION_NAME).toBundle()
    }
}

/*
 * ImageView avatar helpers built on ChipKImage; the anonymous one clears the view through
 * ChipKImage before it sets the placeholder drawable.
 */
package module

import android.widget.ImageView
import com.privovio.chipk.R

/** A member's avatar, cropped round; the placeholder shows while it loads. */
fun ImageView.displayAvatarImage(source: String) {
    ChipKImage.displayAvatarImage(context, source, this, R.drawable.avatar_placeholder)
}

/** The avatar of an anonymous post. */
fun ImageView.displayAnonymousAvatarImage() {
    ChipKImage.clear(context, this)
    setImageResource(R.drawable.avatar_placeholder)
}

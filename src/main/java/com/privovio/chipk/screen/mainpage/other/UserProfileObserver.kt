/*
 * Observes the profile LiveData and writes the nickname and picture into the More page's views,
 * ignoring updates that arrive while the fragment has no view.
 */
package com.privovio.chipk.screen.mainpage.other

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.privovio.chipk.R
import module.ChipKImage
import module.usecase.userprofile.UserProfile

/** Shows the member's name and picture on the More page. */
class UserProfileObserver(private val fragment: BaseOtherFragment) : Observer<UserProfile> {
    override fun onChanged(profile: UserProfile?) {
        // Returns early when there is no view, for example after the view is destroyed, so the
        // lookups below do not run.
        val view = fragment.view ?: return
        if (profile == null) return
        view.findViewById<TextView>(R.id.user_name_textView).text = profile.nickname
        ChipKImage.displayImage(fragment.requireContext(), profile.imageUrl, view.findViewById<ImageView>(R.id.user_image_imageView))
    }
}

/*
 * Describes one intro page and builds its fragment. IntroFactory is Parcelable, so createFragment
 * can put the whole object into the fragment's arguments, and IntroPageFragment reads it back to
 * lay out a centred title and description. writeToParcel and createFromParcel must keep the same
 * order, title then description.
 */
package com.privovio.chipk.screen.intro

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.privovio.chipk.R

/** One intro page: its title and text. */
data class IntroFactory(val title: String, val description: String) : Parcelable {

    fun createFragment(): Fragment = IntroPageFragment().apply {
        arguments = Bundle().apply { putParcelable(IntroPageFragment.ARG_INTRO, this@IntroFactory) }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<IntroFactory> {
        /**
         * Null strings read from the parcel become empty text instead of failing construction.
         */
        override fun createFromParcel(parcel: Parcel) = IntroFactory(parcel.readString().orEmpty(), parcel.readString().orEmpty())
        override fun newArray(size: Int) = arrayOfNulls<IntroFactory>(size)
    }
}

class IntroPageFragment : Fragment() {
    companion object {
        const val ARG_INTRO = "argIntro"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This expects the argument that createFragment sets; a page fragment built any other way
        // fails here.
        val intro = requireArguments().getParcelable<IntroFactory>(ARG_INTRO)!!
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // The title and description differ only in text size and colour resource; both are
            // centred by the vertical LinearLayout.
            addView(TextView(context).apply { text = intro.title; textSize = 28f; setTextColor(ContextCompat.getColor(context, R.color.start_text)) })
            addView(TextView(context).apply { text = intro.description; textSize = 16f; setTextColor(ContextCompat.getColor(context, R.color.start_text_secondary)) })
        }
    }
}

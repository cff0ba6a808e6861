/*
 * Hosts the media pager fragment alone in a plain activity and opens the pager on the page given
 * by MediaPageStatus.Live's value.
 */
package com.privovio.chipk.screen.mainpage.other.media

import android.os.Bundle
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.mainpage.media.MediaPageStatus
import com.privovio.chipk.screen.mainpage.media.MediaPagerFragment

/** The media page (lives first) on its own, for members whose main page has no media tab. */
class MediaActivity : BaseActivity(R.layout.activity_media) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the pager itself. Replacing it again would drop that restored fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.media_frameLayout, MediaPagerFragment.newInstance(MediaPageStatus.Live.value))
                .commit()
        }
    }
}

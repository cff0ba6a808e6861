/*
 * Hosts the forum list fragment for a single channel id, with no layout of its own, since the
 * fragment fills android.R.id.content.
 */
package com.privovio.chipk.screen.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.forum.v3.list.ForumFragment

/** A member's channel: its articles in the forum list page. */
class PersonalChannelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            // A missing channel id reads as 0, and a missing source reads as an empty string.
            val channelIds = listOf(intent.getLongExtra(ARG_CHANNEL_ID, 0L))
            val from = intent.getStringExtra(ARG_FROM).orEmpty()
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, ForumFragment.newInstance(R.string.AdUnitId_forum, from, channelIds)).commit()
        }
    }

    companion object {
        private const val ARG_CHANNEL_ID = "argChannelId"
        private const val ARG_FROM = "argFrom"

        @JvmStatic
        fun createIntent(context: Context, channelId: Long, from: String): Intent =
            Intent(context, PersonalChannelActivity::class.java)
                .putExtra(ARG_CHANNEL_ID, channelId)
                .putExtra(ARG_FROM, from)
    }
}

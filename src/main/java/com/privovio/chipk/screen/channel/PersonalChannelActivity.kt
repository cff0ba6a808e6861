package com.privovio.chipk.screen.channel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.forum.v3.list.Forum3ViewModel
import com.privovio.chipk.screen.forum.v3.list.ForumListAdapter
import com.privovio.chipk.screen.forum.v3.list.ForumListType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** A member's channel: its articles, newest first, loading more at the end of the list. */
class PersonalChannelActivity : BaseActivity() {
    private val channelId by lazy { intent.getLongExtra(ARG_CHANNEL_ID, 0L) }
    private val viewModel: Forum3ViewModel by viewModel { parametersOf(getString(R.string.AdUnitId_forum)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val forumListAdapter = ForumListAdapter(isTagged = true, forumListEventListener = null)
        val recyclerView = RecyclerView(this).apply {
            id = R.id.channel_article_recyclerView
            layoutManager = LinearLayoutManager(this@PersonalChannelActivity)
            adapter = forumListAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.loadMore()
                }
            })
        }
        setContentView(recyclerView)
        viewModel.state.observe(this, Observer { forumListAdapter.submitList(it.forumList) })
        viewModel.setForumListType(ForumListType.Latest.Channel(listOf(channelId)))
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

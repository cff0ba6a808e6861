/*
 * Shows one question page: the article id from the intent keys a QuestionViewModel, whose state
 * feeds a RecyclerView of the question, an answer-count header and the answers. Its one-off
 * messages become toasts. Taps on answer rows travel from AnswerViewHolder through QuestionAdapter
 * to the event lambda, which calls the view model. Every completed action there reloads the page,
 * so pull-to-refresh, sent answers and likes all update the list through the same state observer.
 */
package com.privovio.chipk.screen.forum.v3.question

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.databinding.ActivityQuestionBinding
import com.privovio.chipk.databinding.ItemAnswerHeaderBinding
import com.privovio.chipk.extension.layoutInflater
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.forum.v3.list.ForumListItem
import com.privovio.chipk.screen.forum.v3.list.viewholder.QuestionArticleViewHolder
import com.privovio.chipk.screen.forum.v3.question.viewholder.AnswerViewHolder
import com.privovio.chipk.screen.forum.v3.question.viewholder.ArticleEvent
import com.privovio.chipk.screen.forum.v3.question.viewholder.ArticleViewHolder
import com.privovio.chipk.screen.forum.v3.question.viewitem.AnswerArticle
import com.privovio.chipk.screen.forum.v3.question.viewitem.AnswerHeader
import com.privovio.chipk.screen.forum.v3.question.viewitem.Article
import com.privovio.chipk.screen.forum.v3.question.viewitem.QuestionArticle
import module.WorkingState
import module.event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** A question and its answers: like an answer, answer the question, or show interest to see locked answers. */
class QuestionActivity : BaseActivity() {
    /**
     * Lazy because the intent is only set after construction; a missing extra yields -1L.
     */
    private val articleId by lazy { intent.getLongExtra(ARG_ARTICLE_ID, -1L) }
    /**
     * Koin passes articleId as the view model's first constructor argument.
     */
    private val viewModel: QuestionViewModel by viewModel { parametersOf(articleId) }
    private lateinit var binding: ActivityQuestionBinding

    /**
     * Only likes on answers and interest in the question reach the view model; other row events
     * are ignored. A like carries the answer's own id, not the page's article id.
     */
    private val questionAdapter = QuestionAdapter { event, article ->
        when (event) {
            is ArticleEvent.LikeArticle -> (article as? AnswerArticle)?.let { viewModel.likeArticle(it.articleId) }
            ArticleEvent.InterestedInQuestion -> viewModel.interested()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backImageView.setOnClickListener { finish() }
        binding.questionContentRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.questionContentRecyclerView.adapter = questionAdapter
        binding.questionRefreshSwipeRefreshLayout.setOnRefreshListener { viewModel.refreshContent() }
        binding.answerQuestionImageView.setOnClickListener {
            // Blank or whitespace-only input sends nothing and keeps the field as it is.
            val text = binding.answerInputEditText.text?.toString()?.trim().orEmpty()
            if (text.isNotEmpty()) {
                viewModel.answer(text)
                // Cleared at once, before the reply finishes; a failure shows only as a toast.
                binding.answerInputEditText.setText("")
            }
        }
        viewModel.state.observe(this, Observer {
            // The spinner shows only while the view model reports Loading, which covers both
            // pull-to-refresh and reloads after actions.
            binding.questionRefreshSwipeRefreshLayout.isRefreshing = it.workingState == WorkingState.Loading
            questionAdapter.submitList(it.articles)
        })
        viewModel.event.observe(this, EventObserver { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() })
    }

    /**
     * Diffs rows by Article.id, so the fixed question and header ids match across reloads;
     * contents compare by data class equality, so only changed rows rebind.
     */
    private class QuestionAdapter(
        private val onEvent: (ArticleEvent, Article) -> Unit
    ) : ListAdapter<Article, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Article>() {
        override fun areItemsTheSame(oldItem: Article, newItem: Article) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Article, newItem: Article) = oldItem == newItem
    }) {
        // View types are 0 for the question, 1 for the answer-count header and 2 for an answer;
        // onCreateViewHolder treats any other value as an answer.
        override fun getItemViewType(position: Int) = when (getItem(position)) {
            is QuestionArticle -> 0
            is AnswerHeader -> 1
            is AnswerArticle -> 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
            0 -> QuestionArticleViewHolder(parent)
            // The header has no holder class; its binding is taken again from itemView in
            // onBindViewHolder.
            1 -> object : RecyclerView.ViewHolder(ItemAnswerHeaderBinding.inflate(parent.layoutInflater, parent, false).root) {}
            else -> AnswerViewHolder(parent).apply {
                // Only answer rows get a listener. The position is checked because
                // bindingAdapterPosition is -1 for a row that is no longer bound, and getItem
                // would reject it.
                articleEventListener = ArticleViewHolder.ArticleEventListener { event, position ->
                    if (position in 0 until itemCount) onEvent(event, getItem(position))
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The question row reuses the forum list's holder: the question is wrapped as a
            // ForumListItem.Article and bound through the one-argument bind, so no event listener
            // is attached.
            when (val item = getItem(position)) {
                is QuestionArticle -> (holder as QuestionArticleViewHolder).bind(ForumListItem.Article(item.question))
                is AnswerHeader -> ItemAnswerHeaderBinding.bind(holder.itemView).answerCountTextView.text = item.answerCount.toString()
                is AnswerArticle -> (holder as AnswerViewHolder).bind(item)
            }
        }
    }

    companion object {
        private const val ARG_ARTICLE_ID = "argArticleId"
        private const val ARG_FROM = "argFrom"

        @JvmStatic
        fun createIntent(context: Context, articleId: Long, from: String): Intent =
            Intent(context, QuestionActivity::class.java)
                .putExtra(ARG_ARTICLE_ID, articleId)
                .putExtra(ARG_FROM, from)
    }
}

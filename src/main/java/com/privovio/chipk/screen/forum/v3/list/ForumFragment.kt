/*
 * Shows a forum list driven by Forum3ViewModel. The fragment keeps the chosen forum and sort
 * order, and showForum combines them into a ForumListType, pushing it to the view model only when
 * it differs from the current state. The state LiveData then supplies the list, whether the
 * ask-question button shows and whether rows carry stock tags; the event stream shows toasts or
 * starts the ask-question flow. Row taps arrive through the adapter's listener and become
 * navigation or view-model calls, and a host that switches stock or product calls onStockChanged
 * or onProductChanged.
 */
package com.privovio.chipk.screen.forum.v3.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.channel.PersonalChannelActivity
import com.privovio.chipk.screen.forum.v3.FORUM_TYPE_ASK
import com.privovio.chipk.screen.forum.v3.LuxuriousForumErrorDialogEvent
import com.privovio.chipk.screen.forum.v3.article.ArticleActivity
import com.privovio.chipk.screen.forum.v3.ask.AskQuestionActivity
import com.privovio.chipk.screen.forum.v3.getBindCellphoneDialogMessage
import com.privovio.chipk.screen.forum.v3.getBindCellphoneDialogTitle
import com.privovio.chipk.screen.forum.v3.list.viewholder.ForumListEvent
import com.privovio.chipk.screen.forum.v3.list.viewstate.ForumEvent
import com.privovio.chipk.screen.forum.v3.question.QuestionActivity
import com.privovio.chipk.screen.forum.v3.redirectStockTag
import com.privovio.chipk.screen.forum.v3.showBlockDialog
import com.privovio.chipk.screen.forum.v3.showDeleteDialog
import com.privovio.chipk.screen.forum.v3.showLuxuriousForumErrorDialog
import com.privovio.chipk.screen.forum.v3.showReportDialog
import com.privovio.chipk.screen.image.ImageActivity
import com.privovio.chipk.screen.indexbargainingchip.ProductInstantData
import com.privovio.chipk.screen.indexbargainingchip.tab.ProductStateChangedListener
import com.privovio.chipk.screen.stockbargainingchip.tab.StockStateChangedListener
import com.privovio.chipk.screen.stockbargainingchip.variable.StockInstantData
import com.privovio.chipk.screen.webview.WebViewActivity
import module.event.EventObserver
import module.usecase.forum.Article
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * A forum list over [Forum3ViewModel]: the channels' forum its host gives, or the forum of the stock
 * (or index) its page shows, or of the stocks a subclass shows; newest or most liked first, the next
 * page at the end of the list. A row opens its article or question; a single stock's forum offers
 * to ask a question about it.
 */
open class ForumFragment : Fragment(R.layout.fragment_forum), StockStateChangedListener, ProductStateChangedListener {

    companion object {
        private const val ARG_AD_UNIT_ID = "argAdUnitId"
        private const val ARG_FROM = "argFrom"
        private const val ARG_CHANNEL_IDS = "argChannelIds"
        /**
         * Matched in onActivityResult to recognise the result coming back from
         * AskQuestionActivity.
         */
        private const val REQUEST_CODE_ASK_QUESTION = 8570

        /** @param channelIds the channels whose forum is shown; none for a page that shows a stock's. */
        fun arguments(@StringRes adUnitId: Int, from: String, channelIds: List<Long>? = null) =
            bundleOf(ARG_AD_UNIT_ID to adUnitId, ARG_FROM to from, ARG_CHANNEL_IDS to channelIds?.toLongArray())

        fun newInstance(@StringRes adUnitId: Int, from: String, channelIds: List<Long>? = null) =
            ForumFragment().apply { arguments = arguments(adUnitId, from, channelIds) }
    }

    /**
     * The ad unit id is stored in the arguments as a string resource id and resolved to its text
     * before the view model is created with it.
     */
    private val viewModel: Forum3ViewModel by viewModel { parametersOf(getString(requireArguments().getInt(ARG_AD_UNIT_ID))) }
    /**
     * A missing from argument becomes the empty string. It is passed along to the article,
     * question, channel and web screens this fragment opens.
     */
    private val from by lazy { requireArguments().getString(ARG_FROM).orEmpty() }
    /**
     * Holds the forum in its newest-first form; showForum applies the sort order on top of it, so
     * switching the order never loses the forum.
     */
    private var forum: ForumListType = ForumListType.Empty
    /**
     * True while the most-liked option is checked.
     */
    private var mostLiked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a channels' forum comes from the arguments. Without channel ids the list stays
        // Empty until a host or subclass calls showForum.
        requireArguments().getLongArray(ARG_CHANNEL_IDS)?.let { showForum(ForumListType.Latest.Channel(it.toList())) }
    }

    /** Shows [forum] (its newest-first type) in the order chosen. */
    protected fun showForum(forum: ForumListType) {
        this.forum = forum
        // For example, Latest.Stock with mostLiked set becomes Popular.Stock, while Bookmark stays
        // as it is either way.
        val type = if (mostLiked) forum.mostLiked() else forum
        // Skipping an equal type stops the view model from being reset when the same forum and
        // order are asked for again. On first use the state may be null, so any type counts as
        // different.
        if (type != viewModel.state.value?.forumType) viewModel.setForumListType(type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter starts with stock tags on, and the state observer turns them off for a
        // single stock's forum. Only events from article rows are handled.
        val adapter = ForumListAdapter(isTagged = true, forumListEventListener = object : ForumListEventListener {
            override fun onEvent(event: ForumListEvent, item: ForumListItem) {
                (item as? ForumListItem.Article)?.let { onArticleEvent(event, it.article) }
            }
        })
        view.findViewById<RecyclerView>(R.id.forum_recyclerView).apply {
            this.adapter = adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Loads the next page only on a downward scroll that reached the bottom. A
                    // scroll callback with dy 0, as after a layout pass, does not trigger it.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.loadMore()
                }
            })
        }
        view.findViewById<RadioGroup>(R.id.forum_sort_radioGroup).setOnCheckedChangeListener { _, checkedId ->
            mostLiked = checkedId == R.id.forum_popular_radioButton
            showForum(forum)
        }
        val askQuestion = view.findViewById<View>(R.id.forum_ask_question_textView)
        askQuestion.setOnClickListener { viewModel.tryAskQuestion() }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            // a single stock's forum shows no stock tags and may be asked about
            val oneStock = state.forumType.getStocks()?.size == 1
            askQuestion.isVisible = oneStock
            // isTagged is written only when it must change, to false for one stock and true
            // otherwise.
            if (adapter.isTagged == oneStock) adapter.isTagged = !oneStock
            adapter.submitList(state.forumList)
        }
        viewModel.event.observe(viewLifecycleOwner, EventObserver { event ->
            when (event) {
                is ForumEvent.Toast -> Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
                is ForumEvent.TryPostActionResult -> if (!event.group.canPost) {
                    // A member who may not post gets the ask-type bind-cellphone dialog instead of
                    // the ask screen.
                    showLuxuriousForumErrorDialog(requireContext(), getBindCellphoneDialogTitle(FORUM_TYPE_ASK),
                        getBindCellphoneDialogMessage(FORUM_TYPE_ASK), LuxuriousForumErrorDialogEvent.ASK.getEventName())
                } else forum.getStocks()?.singleOrNull()?.let {
                    // The ask screen opens only when the stored forum has exactly one stock, using
                    // that stock's id; its result comes back in onActivityResult.
                    startActivityForResult(AskQuestionActivity.createIntent(requireContext(), it.id), REQUEST_CODE_ASK_QUESTION)
                }
                else -> {}
            }
        })
    }

    /**
     * Turns a row tap into navigation or a view-model call for the tapped article. Ids come from
     * the article, not from the row position.
     */
    private fun onArticleEvent(event: ForumListEvent, article: Article) {
        val context = requireContext()
        when (event) {
            // Questions open the question screen; every other kind of article opens the article
            // screen.
            ForumListEvent.ViewArticle -> startActivity(
                if (article is Article.Question) QuestionActivity.createIntent(context, article.articleId, from)
                else ArticleActivity.createIntent(context, article.articleId, from)
            )
            ForumListEvent.ViewPersonalChannel -> startActivity(PersonalChannelActivity.createIntent(context, article.author.channelId, from))
            is ForumListEvent.LikeArticle -> viewModel.clickLike(article.articleId)
            // The current bookmark state chooses the call, so each tap toggles it.
            ForumListEvent.BookmarkArticle ->
                if (article.info.isBookmarked) viewModel.cancelBookmark(article.articleId) else viewModel.bookmark(article.articleId)
            is ForumListEvent.ViewContentImage ->
                article.info.imageUrls.getOrNull(event.imageIndex)?.let { startActivity(ImageActivity.createIntent(context, it)) }
            ForumListEvent.PlayYoutubeVideo -> startActivity(WebViewActivity.createIntent(context, article.info.videoUrl, false, from))
            is ForumListEvent.ViewStock -> redirectStockTag(context, event.stockId, event.stockName)
            is ForumListEvent.ShowActionMenu -> PopupMenu(context, event.anchor).run {
                menuInflater.inflate(R.menu.menu_article, menu)
                val mine = article.info.isFromUser
                menu.findItem(R.id.delete_article).isVisible = mine
                menu.findItem(R.id.block_user).isVisible = !mine
                menu.findItem(R.id.report_article).isVisible = !mine
                menu.findItem(R.id.bookmark_article).isVisible = !article.info.isBookmarked
                menu.findItem(R.id.cancel_bookmark_article).isVisible = article.info.isBookmarked
                menu.findItem(R.id.share_article).isVisible = false
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        // Delete, block and report go through their dialogs, each given the
                        // view-model call to make.
                        R.id.delete_article -> showDeleteDialog(context) { viewModel.deleteArticle(article.articleId) }
                        R.id.block_user -> showBlockDialog(context) { viewModel.blockUser(article.author.channelId) }
                        R.id.report_article -> showReportDialog(context) { reason -> viewModel.reportArticle(article.articleId, reason) }
                        R.id.bookmark_article -> viewModel.bookmark(article.articleId)
                        R.id.cancel_bookmark_article -> viewModel.cancelBookmark(article.articleId)
                    }
                    // Every click counts as handled, including ids not listed here.
                    true
                }
                show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from the ask screen reloads the list from its first page, bypassing
        // the cache. Any other result leaves the list as it is.
        if (requestCode == REQUEST_CODE_ASK_QUESTION && resultCode == Activity.RESULT_OK) viewModel.refreshContent(skipCache = true)
    }

    /**
     * Always passes the newest-first stock type; showForum applies the current order, giving
     * Popular.Stock when most liked is checked.
     */
    override fun onStockChanged(stockId: String, stockName: String) = showForum(ForumListType.Latest.Stock(listOf(Stock(stockId, stockName))))

    /**
     * A product is shown the same way as a stock, with its id and name used as the stock's.
     */
    override fun onProductChanged(productId: String, productName: String) = onStockChanged(productId, productName)

    /**
     * Instant data does not affect the list, so both overloads do nothing.
     */
    override fun onInstantDataChanged(instantData: StockInstantData) {}

    override fun onInstantDataChanged(instantData: ProductInstantData) {}
}

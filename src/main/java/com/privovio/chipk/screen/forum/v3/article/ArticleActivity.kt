/*
 * Shows one forum article and its replies in a swipe-to-refresh list, and lets the user reply with
 * text and an optional picked image. The view model owns the data: user actions reach it through
 * calls such as replyArticle, tryInputText, tryPickImage and selectImage. It answers through a
 * state LiveData, which onViewStateChange renders, and an event stream, which onViewEvent handles.
 * Posting is gated: the input field starts with no input type, and typing or the image picker is
 * enabled only by a TryPostArticleResult event whose group allows posting. Taps on list rows come
 * back from the adapter as ArticleEvent values and are dispatched in onArticleEvent.
 */
package com.privovio.chipk.screen.forum.v3.article

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityArticleBinding
import com.privovio.chipk.extension.addDividerItemDecoration
import com.privovio.chipk.extension.hideKeyboard
import com.privovio.chipk.extension.showKeyboard
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.channel.PersonalChannelActivity
import com.privovio.chipk.screen.forum.v3.getPickImageIntent
import com.privovio.chipk.screen.forum.v3.getShareArticleIntent
import com.privovio.chipk.screen.forum.v3.needWriteStoragePermission
import com.privovio.chipk.screen.forum.v3.redirectStockTag
import com.privovio.chipk.screen.forum.v3.showBlockDialog
import com.privovio.chipk.screen.forum.v3.showDeleteDialog
import com.privovio.chipk.screen.forum.v3.showNeedPermissionDialog
import com.privovio.chipk.screen.forum.v3.showReportDialog
import com.privovio.chipk.screen.forum.v3.article.viewholder.ArticleEvent
import com.privovio.chipk.screen.forum.v3.article.viewitem.Article
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem
import com.privovio.chipk.screen.forum.v3.article.viewitem.MainArticle
import com.privovio.chipk.screen.forum.v3.article.viewstate.ArticleViewEvent
import com.privovio.chipk.screen.forum.v3.article.viewstate.ArticleViewState
import com.privovio.chipk.screen.forum.v3.question.QuestionActivity
import com.privovio.chipk.screen.image.ImageActivity
import com.privovio.chipk.screen.webview.WebViewActivity
import com.privovio.chipk.utils.oneShotVibrate
import com.privovio.chipk.utils.showAppRatingDialog
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.displayImage
import module.WorkingState
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.chipk.LikeButtonClickAnimation
import module.event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ArticleActivity : BaseActivity() {

    /**
     * Read lazily from the launching intent and false when the extra is absent; passed to the view
     * model together with articleId.
     */
    private val useSingleArticleV2: Boolean by lazy {
        intent.getBooleanExtra(ARG_USE_SINGLE_ARTICLE_V2, false)
    }

    /**
     * Defaults to -1 when the extra is missing. Used to build the view model, for bookmarks of the
     * main article and for the redirect to QuestionActivity.
     */
    private val articleId: Long by lazy {
        intent.getLongExtra(ARG_ARTICLE_ID, -1L)
    }

    /**
     * Falls back to "notDefine" and is forwarded to QuestionActivity and WebViewActivity.
     */
    private val from: String by lazy {
        intent.getStringExtra(ARG_FROM) ?: "notDefine"
    }

    /**
     * The view model is built with articleId and useSingleArticleV2 as parameters, so first access
     * of viewModel also reads both intent extras.
     */
    private val viewModel: ArticleViewModel by viewModel {
        parametersOf(articleId, useSingleArticleV2)
    }

    /**
     * Holds the share-link subscription; disposing it in onDestroy stops its callbacks after the
     * screen is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created on the first like, not when the screen opens.
     */
    private val likeAnimator by lazy {
        LikeButtonClickAnimation(this)
    }

    private lateinit var articleAdapter: ArticleAdapter

    private lateinit var binding: ActivityArticleBinding

    /**
     * Kept from the ReplyingArticle event until the success or failure event dismisses it; it is
     * indefinite, so nothing else hides it.
     */
    private var processingSnackbar: Snackbar? = null

    /**
     * An empty string means no image. It is written by the picker result, the clear button and
     * every view state, so the latest of these wins.
     */
    private var selectedImage = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityArticleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.apply {
            backImageView.setOnClickListener {
                finish()
            }

            shareImageView.setOnClickListener {
                // The main article is expected at row 0; an empty list or a different first row
                // gives null, and shareArticle then shows a toast.
                val mainArticle = articleAdapter.currentList.firstOrNull() as? MainArticle
                shareArticle(mainArticle)
            }

            singleArticleContentRecyclerView.apply {
                articleAdapter = ArticleAdapter(object : ArticleAdapter.ArticleEventListener {
                    override fun onEvent(
                        event: ArticleEvent,
                        articleItem: ArticleListItem,
                        position: Int
                    ) {
                        onArticleEvent(event, articleItem, position)
                    }
                })
                addDividerItemDecoration(R.drawable.forum_divider)
                // Used by the scroll listener below to find the first visible row.
                val manager = layoutManager as LinearLayoutManager
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        goTopFloatingActionButton.run {
                            // Example: scrolling up while row 3 is the first visible row shows the
                            // button; any downward scroll, or an upward scroll that reaches row 0,
                            // hides it.
                            if (dy < 0 && manager.findFirstVisibleItemPosition() > 0) {
                                show()
                            } else {
                                hide()
                            }
                        }
                    }
                })
                adapter = articleAdapter
            }

            goTopFloatingActionButton.apply {
                setOnClickListener {
                    singleArticleContentRecyclerView.smoothScrollToPosition(0)
                }
                // Starts hidden, so it appears only after an upward scroll away from the top.
                hide()
            }

            articleRefreshSwipeRefreshLayout.apply {
                setOnRefreshListener {
                    // Only asks for a reload; the spinner is switched off by onViewStateChange
                    // once workingState is no longer Loading.
                    viewModel.refreshContent()
                }
            }

            // Acts on ACTION_DOWN rather than a click and consumes it. Blank or whitespace-only
            // text sends nothing, but the touch is still consumed. The non-null assertion below
            // relies on the emptiness check.
            replyArticleImageView.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    val text = articleInputEditText.text?.toString()?.trim()
                    if (text.isNullOrEmpty().not()) {
                        viewModel.replyArticle(content = text!!)
                    }
                    return@setOnTouchListener true
                }
                return@setOnTouchListener false
            }

            articleInputEditText.apply {
                // Typing stays disabled until the view model confirms the user may post
                inputType = InputType.TYPE_NULL
                // Every change in the text refreshes the send icon through
                // updateCreateArticleButton.
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        updateCreateArticleButton(editable = s)
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                })

                // The preview container shows only while the field has focus and an image is
                // selected. Gaining focus asks the view model whether the user may post; the
                // answer arrives as a TryPostArticleResult with InputText.
                setOnFocusChangeListener { _, hasFocus ->
                    binding.apply {
                        previewPickedImageConstraintLayout.visibility =
                            if (hasFocus && selectedImage.isNotEmpty()) {
                                View.VISIBLE
                            } else View.GONE
                    }
                    if (hasFocus) {
                        viewModel.tryInputText()
                    } else {
                        this@ArticleActivity.hideKeyboard()
                    }
                }
            }

            pickImageImageView.setOnClickListener {
                // Posting permission is checked first; the picker opens only when onViewEvent gets
                // a PickImage result that allows posting.
                viewModel.tryPickImage()
            }

            clearPickImageImageView.setOnClickListener {
                // Clearing writes an empty path into the view model; the next state then resets
                // the icon and hides the preview in setPickImage.
                selectedImage = ""
                viewModel.selectImage(imagePath = selectedImage)
            }
        }

        // Registered after the binding and adapter exist, because both handlers touch views and
        // articleAdapter.
        viewModel.state.observe(this, Observer { viewState ->
            onViewStateChange(viewState = viewState)
        })
        viewModel.event.observe(this, EventObserver { viewEvent ->
            onViewEvent(viewEvent = viewEvent)
        })
    }

    /**
     * When storage permission is needed, a dialog is shown with the request code that
     * onRequestPermissionsResult checks, and that method calls pickImage again once permission is
     * granted. Otherwise the picker starts, and its result comes back to onActivityResult.
     */
    private fun pickImage() {
        if (needWriteStoragePermission(this)) {
            // 55688: request code of the storage permission request
            showNeedPermissionDialog(context = this, requestCode = 55688)
        } else {
            startActivityForResult(getPickImageIntent(), REQUEST_CODE_PICK_IMAGE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 55688) {
            // Only the first grant result is checked; an empty result array does nothing.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                pickImage()
            }
        }
    }

    private fun updateCreateArticleButton(editable: Editable?) {
        // Null or empty text gives ic_send; any text, even spaces only, gives the active icon,
        // although the reply itself is trimmed.
        val idRes = if (editable.isNullOrEmpty()) {
            R.drawable.ic_send
        } else {
            R.drawable.ic_send_actived
        }
        binding.replyArticleImageView.setImageResource(idRes)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker and any other request code are ignored.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            data?.apply {
                // A null dataString becomes the empty string, which means no image.
                selectedImage = this.dataString ?: ""
                viewModel.selectImage(selectedImage)

                // Requesting focus runs the focus listener, which shows the preview container and
                // asks the view model for input permission.
                binding.articleInputEditText.requestFocus()

                // Only the image view is toggled here; the container's visibility is handled by
                // the focus listener and setPickImage.
                binding.previewPickedImageImageView.run {
                    visibility = if (selectedImage.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch outside the focused input field drops its focus and hides the keyboard
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus

            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    hideKeyboard()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun onViewEvent(viewEvent: ArticleViewEvent) {
        // Every event first clears the pending scroll position in the view model, so a later state
        // does not scroll again; the reply results below set it once more.
        viewModel.setArticlePosition(articlePosition = null)
        when (viewEvent) {
            is ArticleViewEvent.Toast -> {
                viewEvent.show(activity = this)
            }

            ArticleViewEvent.ArticleNotFound -> {
                binding.articleNotFoundViewStub.visibility = View.VISIBLE
            }

            ArticleViewEvent.ReplyingArticle -> {
                processingSnackbar = Snackbar.make(
                    binding.constraintLayout22,
                    "留言傳送中，請稍後...",
                    Snackbar.LENGTH_INDEFINITE
                )
                processingSnackbar?.show()
            }

            ArticleViewEvent.ReplyArticleSuccess -> {
                // The position is computed from the list shown now, so with 12 rows it is 11, the
                // last row before the new list arrives.
                viewModel.setArticlePosition(articleAdapter.itemCount - 1)
                // Clearing the text also resets the send icon through the TextWatcher.
                binding.articleInputEditText.setText("")
                processingSnackbar?.dismiss()
            }

            is ArticleViewEvent.ReplyArticleFailed -> {
                viewModel.setArticlePosition(articleAdapter.itemCount - 1)
                processingSnackbar?.dismiss()
                viewEvent.show(activity = this)
            }

            is ArticleViewEvent.RedirectQuestion -> {
                // The article is handed to QuestionActivity, and this screen finishes so Back does
                // not return to it.
                startActivity(QuestionActivity.createIntent(this, articleId, from))
                finish()
            }

            ArticleViewEvent.FollowFailed -> {
                Toast.makeText(this, "追蹤發生錯誤", Toast.LENGTH_SHORT).show()
            }

            ArticleViewEvent.UnfollowFailed -> {
                Toast.makeText(this, "取消追蹤發生錯誤", Toast.LENGTH_SHORT).show()
            }

            is ArticleViewEvent.ShowInviteAppRating -> {
                showAppRatingDialog(
                    context = this,
                    triggerFrom = viewEvent.triggerFrom,
                    onNoThanks = { viewModel.doNotRemindAppRating(it) },
                    onSendSuggestion = { viewModel.sendSuggestion(it) }
                )
            }

            is ArticleViewEvent.TryPostArticleResult -> {
                // The event is destructured into the requested action and the group that decides
                // whether posting is allowed.
                val (action, group) = viewEvent
                when (action) {
                    PostAction.PickImage -> {
                        if (group.canPost) {
                            pickImage()
                        }
                    }

                    PostAction.InputText -> {
                        binding.articleInputEditText.apply {
                            if (group.canPost) {
                                // When posting is allowed, multi-line typing is enabled and the
                                // keyboard opens. Otherwise the field goes back to no input type
                                // and loses focus, which hides the keyboard through the focus
                                // listener.
                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                showKeyboard(this@ArticleActivity, this)
                            } else {
                                inputType = InputType.TYPE_NULL
                                clearFocus()
                            }
                        }
                    }

                    else -> {}
                }
                // For any action that is not allowed, the action itself shows its cannot-post
                // dialog for the group.
                if (group.canPost.not()) {
                    action.redirectCannotPostDialog(activity = this, group = group)
                }
            }

            else -> {}
        }
    }

    private fun onViewStateChange(viewState: ArticleViewState) {
        binding.articleRefreshSwipeRefreshLayout.isRefreshing =
            viewState.workingState == WorkingState.Loading
        // Scrolling happens in the commit callback so the position exists in the diffed list; a
        // null articlePosition means no scroll.
        articleAdapter.submitList(viewState.articleList) {
            viewState.articlePosition?.apply {
                binding.singleArticleContentRecyclerView.scrollToPosition(this)
            }
        }
        // Runs on every state, so selectedImage always follows the view model's path after a state
        // update.
        setPickImage(viewState)
    }

    private fun setPickImage(viewState: ArticleViewState) {
        selectedImage = viewState.selectedImagePath
        if (viewState.selectedImagePath.isNotEmpty()) {
            // With a path set, the pick icon changes and the preview loads; the container's
            // visibility is left to the focus listener.
            binding.pickImageImageView.setImageResource(R.drawable.take_pic_point)
            binding.previewPickedImageImageView.displayImage(viewState.selectedImagePath)
        } else {
            binding.pickImageImageView.setImageResource(R.drawable.photo)
            binding.previewPickedImageConstraintLayout.visibility = View.GONE
        }
    }

    private fun onArticleEvent(
        event: ArticleEvent,
        articleItem: ArticleListItem,
        position: Int
    ) {
        // Clears the pending scroll position as onViewEvent does, so a row tap does not make the
        // next state jump.
        viewModel.setArticlePosition(articlePosition = null)
        when (event) {
            ArticleEvent.ViewPersonalChannel -> {
                // Only Article rows give a channel id; other rows give null, and nothing opens.
                getAuthorChannelId(articleItem = articleItem)?.apply {
                    startActivity(
                        PersonalChannelActivity.createIntent(
                            this@ArticleActivity,
                            this,
                            "留言回覆頁"
                        )
                    )
                }
            }

            is ArticleEvent.ShowActionMenu -> {
                // Rows that are not an Article get no menu.
                val article = articleItem as? Article ?: return
                FlurryModule.logOpenArticleOptionMenu()
                showActionMenu(
                    context = this,
                    event = event,
                    item = article,
                    position = position
                )
            }

            ArticleEvent.BookmarkArticle -> {
                // A row that is not a MainArticle counts as not bookmarked. Both calls use the
                // screen's articleId, not the row's.
                val isBookmark =
                    (articleItem as? MainArticle)?.isBookmark ?: false
                if (isBookmark) {
                    viewModel.cancelBookmark(articleId = articleId)
                } else {
                    FlurryModule.logBookmarkArticle()
                    viewModel.bookmark(articleId = articleId)
                }
            }

            ArticleEvent.PlayYoutubeVideo -> {
                // Returns without opening anything when the row is not a MainArticle or its video
                // URL is null.
                val videoUrl = (articleItem as? MainArticle)?.contentVideoUrl ?: return
                FirebaseEvent.ClickArticleVideo().logEvent()
                startActivity(WebViewActivity.createIntent(this, videoUrl, false, from))
            }

            is ArticleEvent.LikeArticle -> {
                // Shadows the screen's articleId with the tapped row's own id, so the like and the
                // animation apply to that row.
                val articleId = getArticleId(articleItem = articleItem) ?: return
                viewModel.likeArticle(articleId = articleId)
                // The like is sent first, then the animation and a short vibration play without
                // waiting for the result.
                startLikeClickAnimation(likeImageView = event.likeImageView, id = articleId)
            }

            is ArticleEvent.ViewContentImage -> {
                // A row that is not an Article, or an index past the end of its image list, gives
                // null and returns.
                val imageUrl = getContentImage(
                    articleItem = articleItem,
                    index = event.imageIndex
                ) ?: return
                startActivity(
                    ImageActivity.createIntent(
                        context = this,
                        imageUrl = imageUrl
                    ),
                    ImageActivity.createTransitionAnimation(
                        activity = this,
                        imageView = event.imageView
                    )
                )
            }

            is ArticleEvent.ViewStock -> {
                redirectStockTag(
                    context = this,
                    stockId = event.stockId,
                    stockName = event.stockName,
                )
            }

            ArticleEvent.ToggleFollowState -> {
                // Chooses follow or unfollow from the row's current isFollowing flag; the changed
                // flag comes back in a later state.
                val article = articleItem as? MainArticle ?: return
                val authorChannelId = article.authorChannelId
                if (article.isFollowing) {
                    FirebaseEvent.ChannelFollowChange.Unfollow.Article.logEvent()
                    viewModel.unfollowChannel(channelId = authorChannelId)
                } else {
                    FirebaseEvent.ChannelFollowChange.Follow.Article.logEvent()
                    viewModel.followChannel(channelId = authorChannelId)
                }
            }

            else -> {}
        }
    }

    private fun showActionMenu(
        context: Context,
        event: ArticleEvent.ShowActionMenu,
        item: Article,
        position: Int
    ) {
        // The popup is anchored to the view carried by the event.
        PopupMenu(context, event.anchor).run {
            menuInflater.inflate(R.menu.menu_article, menu)
            setOnMenuItemClickListener { menuItem ->
                val receiverId = item.authorChannelId
                val articleId = item.articleId
                when (menuItem.itemId) {
                    R.id.block_user -> {
                        // With a receiverId of 0, block does nothing; otherwise the user must
                        // confirm in the dialog before the view model blocks the channel.
                        if (receiverId != 0L) {
                            FlurryModule.logClickBlockUserFromForum()
                            showBlockDialog(context) {
                                viewModel.blockUser(channelId = receiverId)
                            }
                        }
                    }
                    R.id.bookmark_article -> {
                        FlurryModule.logBookmarkArticle()
                        viewModel.bookmark(articleId = articleId)
                    }
                    R.id.cancel_bookmark_article -> {
                        viewModel.cancelBookmark(articleId = articleId)
                    }
                    R.id.delete_article -> {
                        // Deletion runs only after confirmation and passes the row position along
                        // with the id.
                        showDeleteDialog(context) {
                            FirebaseEvent.Forum.DeleteArticle.logEvent()
                            FlurryModule.logDeleteArticle()
                            viewModel.deleteArticle(
                                articleId = articleId,
                                position = position
                            )
                        }
                    }
                    R.id.report_article -> {
                        // The reason typed in the report dialog is sent with the article id.
                        showReportDialog(context) { content ->
                            viewModel.reportArticle(
                                articleId = articleId,
                                reason = content
                            )
                        }
                    }
                    R.id.share_article -> {
                        FlurryModule.logClickShareArticle()
                        shareArticle(item = item as? MainArticle)
                    }
                }
                // Every menu click is reported as handled.
                return@setOnMenuItemClickListener true
            }

            // Visibility is set after the listener and before show(). The user's own articles
            // offer delete, and other authors' articles offer block and report.
            menu.findItem(R.id.delete_article)
                .isVisible = item.isFromUser
            menu.findItem(R.id.block_user)
                .isVisible = item.isFromUser.not()
            menu.findItem(R.id.report_article)
                .isVisible = item.isFromUser.not()

            // Bookmark and share appear only for the main article, and exactly one of bookmark or
            // cancel bookmark is visible for it.
            val isMainArticle = item is MainArticle
            val isBookmark = (item as? MainArticle)?.isBookmark ?: false
            menu.findItem(R.id.bookmark_article)
                .isVisible = isMainArticle && isBookmark.not()
            menu.findItem(R.id.cancel_bookmark_article)
                .isVisible = isMainArticle && isBookmark
            menu.findItem(R.id.share_article)
                .isVisible = isMainArticle
            show()
        }
    }

    private fun shareArticle(item: MainArticle?) {
        // A missing main article gives a toast and nothing else.
        if (item == null) {
            "找不到文章".apply {
                Toast.makeText(this@ArticleActivity, this, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // An id of 0 returns without a toast.
        if (item.articleId != 0L) {
            val topicTagName = item.tags.firstOrNull()?.commName ?: ""
            // Picks the first content image, else the author image, else null. Example: no content
            // images and an author image gives the author image.
            val imageUrl = if (item.contentImage.isNotEmpty()) {
                item.contentImage.first()
            } else if (item.authorImage.isNotEmpty()) {
                item.authorImage
            } else {
                null
            }
            // The share intent is built on the io scheduler and started on the main thread. A
            // failure shows a toast, and the subscription is added to disposables.
            val single =
                getShareArticleIntent(item.articleId, topicTagName, item.content, imageUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            single.subscribeBy(
                onSuccess = { intent ->
                    startActivity(intent)
                },
                onError = {
                    "取得分享連結錯誤".apply {
                        Toast.makeText(this@ArticleActivity, this, Toast.LENGTH_SHORT).show()
                    }
                }
            ).addTo(disposables)
        }
    }

    @SuppressLint("CheckResult")
    private fun startLikeClickAnimation(likeImageView: ImageView, id: Long) {
        // The returned value is not used, which is why the lint check is suppressed.
        likeAnimator.ContinuousClick(likeImageView, id.toInt())
        // Vibrates once for 100 milliseconds on each like.
        oneShotVibrate(100L)
    }

    private fun getArticleId(articleItem: ArticleListItem): Long? {
        return if (articleItem is Article) {
            articleItem.articleId
        } else null
    }

    private fun getAuthorChannelId(articleItem: ArticleListItem): Long? {
        return if (articleItem is Article) {
            articleItem.authorChannelId
        } else {
            null
        }
    }

    private fun getContentImage(articleItem: ArticleListItem, index: Int): String? {
        return if (articleItem is Article) {
            articleItem.contentImage.getOrNull(index)
        } else null
    }

    companion object {
        /**
         * The keys are private, so the intents that this screen reads are built through
         * createIntent.
         */
        private const val ARG_ARTICLE_ID = "argArticleId"
        private const val ARG_FROM = "argFrom"
        private const val ARG_USE_SINGLE_ARTICLE_V2 = "argUseSingleArticleV2"
        /**
         * The same request code is checked in onActivityResult when the picked image returns.
         */
        private const val REQUEST_CODE_PICK_IMAGE = 8566

        @JvmStatic
        fun createIntent(
            context: Context,
            articleId: Long,
            from: String,
            useSingleArticleV2: Boolean = false
        ): Intent {
            // useSingleArticleV2 defaults to false, which matches the default read back in the
            // lazy property.
            return Intent(context, ArticleActivity::class.java).apply {
                putExtra(ARG_ARTICLE_ID, articleId)
                putExtra(ARG_FROM, from)
                putExtra(ARG_USE_SINGLE_ARTICLE_V2, useSingleArticleV2)
            }
        }
    }
}

/*
 * Drives one forum article screen: it loads the article and its replies, turns them into a flat
 * list of view items and exposes that list through a single state LiveData, while one-off outcomes
 * go out as wrapped events. Every user action calls a use case, then on the main thread either
 * copies a changed state or sends an event. Loads share one serial slot, so a new load cancels the
 * previous one, while every other call is held in a composite that is disposed only in onCleared.
 * State fields set while a load is running, such as articlePosition, survive it because the loaded
 * state is copied from the current one.
 */
package com.privovio.chipk.screen.forum.v3.article

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.chipk.screen.forum.v3.cleanupTemporaryImage
import com.privovio.chipk.screen.forum.v3.getForumErrorCode
import com.privovio.chipk.screen.forum.v3.getImage
import com.privovio.chipk.screen.forum.v3.getTransportableImage
import com.privovio.chipk.screen.forum.v3.isImageTransportable
import com.privovio.chipk.screen.forum.v3.article.viewitem.Article
import com.privovio.chipk.screen.forum.v3.article.viewitem.ArticleListItem
import com.privovio.chipk.screen.forum.v3.article.viewitem.EmptyReply
import com.privovio.chipk.screen.forum.v3.article.viewitem.MainArticle
import com.privovio.chipk.screen.forum.v3.article.viewitem.Reply
import com.privovio.chipk.screen.forum.v3.article.viewitem.ReplyHeader
import com.privovio.chipk.screen.forum.v3.article.viewstate.ArticleViewEvent
import com.privovio.chipk.screen.forum.v3.article.viewstate.ArticleViewState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import module.WorkingState
import module.chipk.FirebaseEvent
import module.chipk.FlurryModule
import module.event.Event
import module.usecase.channel.ChannelOperationUseCase
import module.usecase.forum.Article as ForumArticle
import module.usecase.forum.operation.ArticleOperationUseCase
import module.usecase.forum.postability.PostAbilityUseCase
import module.usecase.forum.replyarticle.ReplyArticleUseCase
import module.usecase.forum.replyarticle.UseCaseReplyArticleParam
import module.usecase.forum.singlearticle.SingleArticleUseCase
import module.usecase.rating.AppRatingUseCase
import module.usecase.rating.TriggerFrom
import module.usecase.suggestion.SendUsSuggestionUseCase

class ArticleViewModel(
    private val articleId: Long,
    application: Application,
    private val singleArticleUseCase: SingleArticleUseCase,
    private val replyArticleUseCase: ReplyArticleUseCase,
    private val channelOperationUseCase: ChannelOperationUseCase,
    private val articleOperationUseCase: ArticleOperationUseCase,
    private val appRatingUseCase: AppRatingUseCase,
    private val sendUsSuggestionUseCase: SendUsSuggestionUseCase,
    private val postAbilityUseCase: PostAbilityUseCase
) : AndroidViewModel(application) {
    /**
     * Holds every subscription except the app-rating one; disposed once in onCleared, after which
     * added subscriptions are disposed at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Because it is added to disposables, clearing the view model also cancels a running load;
     * set() on it disposes whichever load it held before.
     */
    private val fetchDisposable = SerialDisposable().also { disposables.add(it) }

    /**
     * Starts with a default state, so currentState's non-null assertion holds as long as only
     * non-null values are assigned, as every assignment in this class does.
     */
    private val _state by lazy {
        MutableLiveData<ArticleViewState>(ArticleViewState())
    }
    private val _event by lazy {
        MutableLiveData<Event<ArticleViewEvent>>()
    }
    private val currentState: ArticleViewState
        get() = _state.value!!

    val state: LiveData<ArticleViewState>
        get() = _state

    val event: LiveData<Event<ArticleViewEvent>>
        get() = _event

    /**
     * This subscription is held apart from disposables. It is disposed by hand in onCleared.
     */
    private val appRatingDisposable: Disposable =
        appRatingUseCase.isNeedTrigger
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                _state.value = currentState.run {
                    copy(isNeedAppRating = it)
                }
            }

    /**
     * Runs after the property initializers above, so fetchDisposable and disposables already
     * exist; the first load accepts non-network data, while refreshContent forces the network.
     */
    init {
        fetchArticle(false)
    }

    /**
     * Wipes the list to a default state before reloading, so anything kept in state (selected
     * image, app-rating flag, position) is reset unless set again afterwards.
     */
    fun refreshContent() {
        clearContent()
        fetchArticle(true)
    }

    fun selectImage(imagePath: String) {
        _state.value = currentState.copy(selectedImagePath = imagePath)
    }

    /**
     * The picked image is converted only when it is not already transportable; the converted copy
     * is sent in place of the original and deleted in doOnEvent after either success or error, and
     * with no image the list is empty.
     */
    fun replyArticle(content: String) {
        sendEvent(ArticleViewEvent.ReplyingArticle)

        val image = getImage(getApplication(), currentState.selectedImagePath)
        val transportableImage = image?.takeIf {
            !it.isImageTransportable()
        }?.let { getTransportableImage(getApplication(), it) }
        replyArticleUseCase.replyArticle(
            UseCaseReplyArticleParam(
                boardId = "",
                articleId = articleId,
                contentText = content,
                images = listOfNotNull(transportableImage ?: image),
                null
            )
        ).doOnEvent { _, _ ->
            transportableImage?.cleanupTemporaryImage()
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                FirebaseEvent.Forum.ReplyArticle(articleId).logEvent()
                FlurryModule.logReplyMessage(articleId)
                _state.value = currentState.copy(selectedImagePath = "")
                // refreshContent resets state. ReplyArticleSuccess is sent after the
                // reload has begun.
                refreshContent()
                sendEvent(ArticleViewEvent.ReplyArticleSuccess)
            }, {
                // The error is reduced to a forum error code for the view; the selected image is
                // kept so the user can retry.
                sendEvent(ArticleViewEvent.ReplyArticleFailed(it.getForumErrorCode()))
            }).addTo(disposables)
    }

    /**
     * On success the list reloads and the position is set to the one before the deleted item
     * (position 3 gives 2, position 0 gives -1); that position survives the reload because
     * toViewState copies the current state.
     */
    fun deleteArticle(articleId: Long, position: Int) {
        articleOperationUseCase.deleteArticle(articleId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    sendEvent(ArticleViewEvent.Toast("刪除文章失敗"))
                },
                onComplete = {
                    refreshContent()
                    sendEvent(ArticleViewEvent.Toast("刪除文章成功"))
                    setArticlePosition(position - 1)
                }
            ).addTo(disposables)
    }

    /**
     * Fire-and-forget: the report is logged first, and no result or event reaches the view.
     */
    fun reportArticle(articleId: Long, reason: String) {
        FlurryModule.logReportArticle(reason, articleId)
        articleOperationUseCase.reportArticle(articleId, reason)
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Optimistic like: the list is updated before the request is sent and is not rolled back if
     * the request fails; a missing or already liked article stops here with no request.
     */
    fun likeArticle(articleId: Long) {
        val targetArticle = currentState.articleList.filterIsInstance<Article>()
            .firstOrNull {
                it.articleId == articleId
            }

        if (targetArticle == null || targetArticle.isLiked) return

        // Only MainArticle and Reply are copied, e.g. likeCount 4 becomes 5 with isLiked true; any
        // other Article type leaves the list unchanged but the request below is still sent.
        val newArticle = when (targetArticle) {
            is MainArticle -> {
                targetArticle.copy(
                    likeCount = targetArticle.likeCount + 1,
                    isLiked = true
                )
            }
            is Reply -> {
                targetArticle.copy(
                    likeCount = targetArticle.likeCount + 1,
                    isLiked = true
                )
            }
            else -> null
        }

        if (newArticle != null) {
            _state.value = currentState.copy(
                articleList = currentState.articleList.map {
                    // Matching is by equality, so every item equal to the target is replaced, not
                    // just the first one found.
                    if (it == targetArticle) {
                        newArticle
                    } else {
                        it
                    }
                }
            )
        }

        articleOperationUseCase.likeArticle(articleId)
            .subscribe()
            .addTo(disposables)
    }

    fun blockUser(channelId: Long) {
        channelOperationUseCase.blockChannel(channelId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    sendEvent(ArticleViewEvent.Toast("封鎖用戶錯誤"))
                },
                onComplete = {
                    sendEvent(ArticleViewEvent.Toast("封鎖用戶成功"))
                }
            ).addTo(disposables)
    }

    fun bookmark(articleId: Long) {
        changeBookmarkState(articleId, true)
    }

    fun cancelBookmark(articleId: Long) {
        changeBookmarkState(articleId, false)
    }

    /**
     * On success every MainArticle in the list is marked as not followed, whatever its channel,
     * and the list changes only after the server call completes.
     */
    fun unfollowChannel(channelId: Long) {
        channelOperationUseCase.unfollowChannel(channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    sendEvent(ArticleViewEvent.UnfollowFailed)
                },
                onComplete = {
                    _state.value = currentState.copy(
                        articleList = currentState.articleList.map {
                            if (it is MainArticle) {
                                it.copy(isFollowing = false)
                            } else {
                                it
                            }
                        }
                    )
                }
            ).addTo(disposables)
    }

    /**
     * Mirrors unfollowChannel, and after a successful follow it may also invite the user to rate
     * the app.
     */
    fun followChannel(channelId: Long) {
        channelOperationUseCase.followChannel(channelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    sendEvent(ArticleViewEvent.FollowFailed)
                },
                onComplete = {
                    _state.value = currentState.copy(
                        articleList = currentState.articleList.map {
                            if (it is MainArticle) {
                                it.copy(isFollowing = true)
                            } else {
                                it
                            }
                        }
                    )
                    considerTriggerAppRating(TriggerFrom.Follow)
                }
            ).addTo(disposables)
    }

    /**
     * Null is accepted and stored as is.
     */
    fun setArticlePosition(articlePosition: Int?) {
        _state.value = currentState.copy(articlePosition = articlePosition)
    }

    fun doNotRemindAppRating(goRating: Boolean) {
        appRatingUseCase.setDoNotRemindUser(goRating)
    }

    fun sendSuggestion(suggest: String) {
        sendUsSuggestionUseCase
            .invoke(suggest)
            .subscribe()
            .addTo(disposables)
    }

    fun tryPickImage() {
        tryPostAction(PostAction.PickImage)
    }

    fun tryInputText() {
        tryPostAction(PostAction.InputText)
    }

    /**
     * Checks whether the user may post and replies with an event carrying both the requested
     * action and the answer, so one handler serves image picking and text input; only success is
     * handled.
     */
    private fun tryPostAction(postAction: PostAction) {
        postAbilityUseCase.invoke()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onSuccess = {
                _event.value = Event(ArticleViewEvent.TryPostArticleResult(postAction, it))
            })
            .addTo(disposables)
    }

    /**
     * The app-rating subscription is kept outside disposables, so it needs its own dispose call
     * here.
     */
    override fun onCleared() {
        appRatingDisposable.dispose()
        disposables.dispose()
    }

    private fun clearContent() {
        _state.value = ArticleViewState()
    }

    /**
     * Every load cancels only the previous load. In-flight reply, like, bookmark, follow and
     * report calls keep running.
     */
    private fun fetchArticle(forceFromNetwork: Boolean) {
        // Marks loading on the current state, so a reload after an error keeps the old list
        // visible until the new result arrives.
        _state.value = currentState.run {
            copy(workingState = WorkingState.Loading)
        }
        // toViewState runs inside map, before the hop to the main thread, so the state it copies
        // is read when the mapping runs; its exceptions reach setError through onError.
        singleArticleUseCase.invoke(articleId, forceFromNetwork)
            .map {
                toViewState(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    setViewState(it)
                },
                onError = {
                    setError(it)
                }
            )
            .let { fetchDisposable.set(it) }
    }

    private fun setViewState(viewState: ArticleViewState) {
        _state.value = viewState
    }

    private fun setArticleNotFound() {
        val state = ArticleViewState(workingState = WorkingState.Finished)
        _state.value = state
        sendEvent(ArticleViewEvent.ArticleNotFound)
    }

    /**
     * Sorts errors in three ways: a deleted or missing article, matched either by the message
     * toViewState throws or by a server error code, shows not-found; a question article redirects;
     * anything else keeps the current content and adds an error state.
     */
    private fun setError(throwable: Throwable) {
        when {
            (throwable.message == ARTICLE_DELETE.toString()) ||
                (throwable is ServerException && throwable.code == ARTICLE_DELETE) -> {
                setArticleNotFound()
            }

            // This only matches the message toViewState throws for a question article, and the
            // state stays in Loading because nothing here changes it.
            throwable.message == ARTICLE_IS_QUESTION -> {
                sendEvent(ArticleViewEvent.RedirectQuestion)
            }

            else -> {
                // The message is left empty; the view gets the cause from throwable.
                setViewState(
                    currentState.copy(
                        workingState = WorkingState.Error(
                            message = "",
                            throwable = throwable
                        )
                    )
                )
            }
        }
    }

    private fun sendEvent(articleViewEvent: ArticleViewEvent) {
        _event.value = Event(articleViewEvent)
    }

    // The first article is the main one, the rest are its replies.
    private fun toViewState(articles: List<ForumArticle>): ArticleViewState {
        val first = articles.firstOrNull()
        val mainArticle: MainArticle = when (first) {
            is ForumArticle.Regular -> {
                MainArticle(first)
            }

            is ForumArticle.Retweet -> {
                MainArticle(first)
            }

            is ForumArticle.Reply -> {
                MainArticle(first)
            }

            is ForumArticle.Question -> {
                throw IllegalArgumentException(ARTICLE_IS_QUESTION)
            }

            else -> {
                throw IllegalArgumentException(ARTICLE_DELETE.toString())
            }
        }

        // subList is a view over the input list, and it is only read here to be sorted into a new
        // list.
        val replies = if (articles.size > 1) {
            articles.subList(1, articles.size)
        } else {
            listOf()
        }

        // The list always begins with the main article and a reply header; e.g. three articles
        // give main, header(2) and two replies, one article gives main, header(0) and EmptyReply.
        val viewItems = mutableListOf<ArticleListItem>()
        viewItems.add(mainArticle)
        viewItems.add(
            ReplyHeader(replies.size)
        )
        if (replies.isEmpty()) {
            viewItems.add(EmptyReply)
        } else {
            // Replies are shown in ascending articleId order whatever order the server sends them
            // in; an item that is not a ForumArticle.Reply is passed on as Reply(null).
            val repliesInViewItems = replies.sortedBy {
                it.articleId
            }.map {
                Reply(it as? ForumArticle.Reply)
            }
            viewItems.addAll(repliesInViewItems)
        }
        return currentState.copy(
            workingState = WorkingState.Finished,
            articleList = viewItems.toList()
        )
    }

    /**
     * Unlike likeArticle, the list changes only after the server succeeds, and only a MainArticle
     * with the given id is updated; toast texts are chosen up front from the flag.
     */
    private fun changeBookmarkState(articleId: Long, isBookmark: Boolean) {
        val doneMessage = if (isBookmark) {
            "已收藏至個人頁"
        } else {
            "取消收藏文章成功"
        }

        val errorMessage = if (isBookmark) {
            "收藏文章錯誤"
        } else {
            "取消收藏文章錯誤"
        }

        val useCase = if (isBookmark) {
            articleOperationUseCase.bookmarkArticle(articleId)
        } else {
            articleOperationUseCase.cancelBookmarkArticle(articleId)
        }

        useCase.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    sendEvent(ArticleViewEvent.Toast(errorMessage))
                },
                onComplete = {
                    val newArticleList = currentState.articleList.map {
                        if (it is MainArticle && it.articleId == articleId) {
                            it.copy(isBookmark = isBookmark)
                        } else {
                            it
                        }
                    }

                    _state.value = currentState.run {
                        copy(articleList = newArticleList)
                    }

                    sendEvent(ArticleViewEvent.Toast(doneMessage))
                }
            ).addTo(disposables)
    }

    /**
     * The flag comes from the app-rating subscription; when it is false nothing is sent or logged.
     */
    private fun considerTriggerAppRating(triggerFrom: TriggerFrom) {
        if (currentState.isNeedAppRating) {
            sendEvent(ArticleViewEvent.ShowInviteAppRating(triggerFrom))
            FlurryModule.logTriggerAppRating(triggerFrom.logParam)
        }
    }

    /**
     * ARTICLE_DELETE is checked both as a number and as its decimal string, since toViewState
     * throws it as an exception message.
     */
    companion object {
        private const val ARTICLE_DELETE = 701035
        private const val ARTICLE_IS_QUESTION = "This article is a question"
    }
}

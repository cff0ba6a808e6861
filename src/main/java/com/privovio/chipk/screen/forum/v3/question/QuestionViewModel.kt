/*
 * Loads one question and its answers into a QuestionViewState and runs member actions on them.
 * refreshContent fetches the thread, turns it into page rows with toArticles and publishes them.
 * Like, interest and answer each run through act, which reloads the page on success and emits a
 * one-off error message on failure. Loading starts in init, and every subscription lives in one
 * CompositeDisposable that onCleared disposes.
 */
package com.privovio.chipk.screen.forum.v3.question

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.chipk.screen.forum.v3.getForumErrorCode
import com.privovio.chipk.screen.forum.v3.question.viewitem.AnswerArticle
import com.privovio.chipk.screen.forum.v3.question.viewitem.AnswerHeader
import com.privovio.chipk.screen.forum.v3.question.viewitem.Article
import com.privovio.chipk.screen.forum.v3.question.viewitem.QuestionArticle
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.event.Event
import module.usecase.channel.ChannelOperationUseCase
import module.usecase.forum.Article as ForumArticle
import module.usecase.forum.bestAnswerId
import module.usecase.forum.operation.ArticleOperationUseCase
import module.usecase.forum.postability.PostAbilityUseCase
import module.usecase.forum.replyarticle.ReplyArticleUseCase
import module.usecase.forum.replyarticle.UseCaseReplyArticleParam
import module.usecase.forum.singlearticle.SingleArticleUseCase
import module.usecase.rating.AppRatingUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase

data class QuestionViewState(
    val workingState: WorkingState = WorkingState.Pending,
    val articles: List<Article> = emptyList()
)

/** A question with its answers; the member likes, answers, or shows interest to unlock the answers. */
class QuestionViewModel(
    private val articleId: Long,
    application: Application,
    private val sauc: SingleArticleUseCase,
    private val rauc: ReplyArticleUseCase,
    private val couc: ChannelOperationUseCase,
    private val aouc: ArticleOperationUseCase,
    private val aruc: AppRatingUseCase,
    private val susuc: SendUsSuggestionUseCase,
    private val pauc: PostAbilityUseCase,
    private val webService: OceanWeb
) : AndroidViewModel(application) {
    private val disposables = CompositeDisposable()
    /**
     * Starts with a default state, and only non-null states are assigned later, so the value!!
     * reads below always find one.
     */
    private val _state = MutableLiveData(QuestionViewState())
    private val _event = MutableLiveData<Event<String>>()

    val state: LiveData<QuestionViewState> get() = _state

    /** Messages to show once (errors). */
    val event: LiveData<Event<String>> get() = _event

    init {
        refreshContent()
    }

    fun refreshContent() {
        // Keeps the current rows while loading, so the list stays visible under the spinner.
        _state.value = _state.value!!.copy(workingState = WorkingState.Loading)
        // Any exception in the fetch or in toArticles reaches onError: the rows stay, and the
        // state becomes Error with the message, or an empty one if there is none.
        sauc(articleId, true)
            .map { toArticles(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { _state.value = QuestionViewState(WorkingState.Finished, it) },
                onError = { _state.value = _state.value!!.copy(workingState = WorkingState.Error(it.message.orEmpty(), it)) }
            ).addTo(disposables)
    }

    /**
     * The parameter is the answer's id and shadows the page's articleId.
     */
    fun likeArticle(articleId: Long) = act(aouc.likeArticle(articleId))

    /**
     * Interest always targets the page's own question; the call is moved to the io scheduler here.
     */
    fun interested() = act(webService.interestQuestion(articleId).subscribeOn(Schedulers.io()))

    /**
     * The reply goes to the page's article with no images; the single's value is dropped, and only
     * completion matters.
     */
    fun answer(content: String) = act(rauc.replyArticle(UseCaseReplyArticleParam("", articleId, content, emptyList(), null)).ignoreElement())

    /**
     * A success reloads the whole page instead of patching rows, so counts, likes and lock states
     * all come from a fresh fetch.
     */
    private fun act(action: Completable) {
        action.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onComplete = { refreshContent() },
                onError = { _event.value = Event("操作失敗(${it.getForumErrorCode()})") }
            ).addTo(disposables)
    }

    /**
     * Turns [question, answer, answer] into [QuestionArticle, AnswerHeader(2), AnswerArticle,
     * AnswerArticle], four rows. A first element that is not a Question throws, and so does an
     * empty list.
     */
    private fun toArticles(articles: List<ForumArticle>): List<Article> {
        val question = articles.first() as? ForumArticle.Question ?: throw IllegalArgumentException("not a question")
        val questionRecord = webService.getArticle(articleId)!!
        val best = webService.bestAnswerId(articleId)
        // An answer is marked best when its id equals bestAnswerId, and locked unless canSeeAnswer
        // allows it for the question's record.
        val answers = articles.drop(1).map {
            AnswerArticle(
                it.articleId, it.author.channelId, it.author.imageUrl, it.author.name, it.author.level,
                it.info.createTime, it.info.content, it.info.imageUrls, it.likeCount, it.isLiked,
                isBestAnswer = it.articleId == best,
                isLocked = !webService.canSeeAnswer(questionRecord, webService.getArticle(it.articleId)!!)
            )
        }
        return listOf(QuestionArticle(question), AnswerHeader(answers.size)) + answers
    }

    override fun onCleared() {
        disposables.dispose()
    }
}

/*
 * Backs a forum article list screen and exposes it as LiveData state plus one-off LiveData events.
 * In init, a chosen list type looks up related stocks and triggers a first-page fetch together
 * with load-new signals; later load-more signals grow that page; user edits are merged in, a
 * related-stock card and native ads are inserted, and the result ends up in the state. Nothing is
 * fetched until setForumListType is called, because the type processor starts empty. Like, delete,
 * block and bookmark actions call their use cases and patch the current list in place, and toasts
 * go out through the event LiveData. Action subscriptions live in one container that every refresh
 * or type change clears, while the fetch pipeline lives until onCleared.
 */
package com.privovio.chipk.screen.forum.v3.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.chipk.fcm.RemoteConfigKey
import com.privovio.chipk.fcm.getLong
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.forum.v3.getForumErrorCode
import com.privovio.chipk.screen.forum.v3.list.viewstate.ForumEvent
import com.privovio.chipk.screen.forum.v3.list.viewstate.ForumViewState
import com.privovio.chipk.screen.forum.v3.post.OpenAction
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.WorkingState
import module.chipk.FlurryModule
import module.chipk.memorycache.AuthStatusCache
import module.event.Event
import module.repository.usermodify.UserModifyRepository
import module.usecase.admob.AdUseCase
import module.usecase.channel.ChannelOperationUseCase
import module.usecase.forum.Article
import module.usecase.forum.combinedWithModifiedData
import module.usecase.forum.createarticle.CreateArticleUseCase
import module.usecase.forum.createarticle.UseCaseCreateArticleParam
import module.usecase.forum.forumlist.ForumListUseCase
import module.usecase.forum.forumlist.ForumRequest
import module.usecase.forum.operation.ArticleOperationUseCase
import module.usecase.forum.postability.PostAbilityUseCase
import module.usecase.relatedstock.RelatedStockUseCase
import module.usecase.suggestion.SendUsSuggestionUseCase

/**
 * Built with its use cases and the ad unit id passed to the ad use case; every subscription is
 * created either in init or by the public action methods below.
 */
class Forum3ViewModel(
    private val adMobId: String,
    private val forumListUseCase: ForumListUseCase,
    private val createArticleUseCase: CreateArticleUseCase,
    private val articleOperationUseCase: ArticleOperationUseCase,
    private val channelOperationUseCase: ChannelOperationUseCase,
    private val sendUsSuggestionUseCase: SendUsSuggestionUseCase,
    private val relatedStockUseCase: RelatedStockUseCase,
    internal val userModifyRepository: UserModifyRepository,
    private val adUseCase: AdUseCase,
    private val postAbilityUseCase: PostAbilityUseCase
) : ViewModel() {

    /**
     * Read once, on first use, from remote config and used as the number of articles between ads
     * after the first one; a configured 0 or negative value falls back to DEFAULT_AD_INSERT_GAP,
     * so 0 gives 10 and 7 gives 7.
     */
    internal val adInsertGap: Int by lazy {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val interval = remoteConfig.getLong(RemoteConfigKey.AdMobIntervalABTest).toInt()
        //防呆
        if (interval <= 0) DEFAULT_AD_INSERT_GAP else interval
    }

    /**
     * Holds only the subscriptions started by user actions; clearContent clears it, which cancels
     * in-flight like, delete, bookmark or post-ability calls, while the list pipeline is held in
     * fetchDisposable instead.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts with a default ForumViewState, so the non-null assertion in currentState holds from
     * the first access.
     */
    private val _state by lazy {
        MutableLiveData(ForumViewState())
    }

    /**
     * Each value is wrapped in Event so the screen can treat toasts and post results as one-shot.
     */
    private val _event by lazy {
        MutableLiveData<Event<ForumEvent>>()
    }

    /**
     * Has no initial value, so the pipeline built in init stays idle until the first
     * setForumListType; getStockId also reads its latest value.
     */
    private val forumListType = BehaviorProcessor.create<ForumListType>()

    /**
     * A publish processor keeps no history: load-more signals sent before the first page has
     * arrived, or while a new load is replacing the inner stream, are dropped.
     */
    internal val loadMoreEvent = PublishProcessor.create<FetchEvent.LoadMore>()

    /**
     * Its signals are combined with the latest list type, so each one fetches the first page
     * again.
     */
    private val loadNewEvent = PublishProcessor.create<FetchEvent.LoadNew>()

    /**
     * Assigned once at the end of init and disposed only in onCleared, so clearContent never stops
     * the list pipeline.
     */
    private val fetchDisposable: Disposable

    val state: LiveData<ForumViewState>
        get() = _state

    val event: LiveData<Event<ForumEvent>>
        get() = _event

    /**
     * Every state update copies this value, so changes are applied on the main thread, where
     * LiveData.value must be set.
     */
    private val currentState: ForumViewState
        get() = _state.value!!

    /**
     * Items passing through the pagination scan: the first page arrives as an ArticleSource, and
     * every later LoadMoreSignal is turned by scan into a new ArticleSource holding all articles
     * so far.
     */
    sealed class ArticleFlow {
        data class LoadMoreSignal(val loadMore: FetchEvent.LoadMore) : ArticleFlow()
        data class ArticleSource(val source: Single<List<Article>>) : ArticleFlow()
    }

    /**
     * The stages of the list pipeline: Data1 after the related-stock lookup, Data2 after the first
     * page, Data3 as the finished list; the later steps cast to the stage they expect.
     */
    sealed class MediatorData {

        sealed class Success : MediatorData() {

            data class Data1(
                val forumType: ForumListType,
                val relatedStock: ForumListItem.RelatedStock
            ) : Success()

            data class Data2(
                val forumType: ForumListType,
                val relatedStock: ForumListItem.RelatedStock,
                val articles: List<Article>
            ) : Success()

            data class Data3(
                val forumListItems: List<ForumListItem>
            ) : Success()
        }

        data class Error(val throwable: Throwable) : MediatorData()

        /**
         * Lets each stage map success and error to the same result type without a separate when at
         * every call site.
         */
        fun <R> fold(
            onSuccess: (Success) -> R,
            onError: (Error) -> R
        ): R {
            return when (this) {
                is Success -> onSuccess(this)
                is Error -> onError(this)
            }
        }
    }

    /**
     * Builds the whole list pipeline once; it is driven only by forumListType, loadNewEvent,
     * loadMoreEvent and the ad source.
     */
    init {

        // Emits NONE first so the list need not wait for the lookup, replaces a failed lookup with
        // NONE, and drops a repeated NONE; each distinct value that follows restarts the article
        // fetch downstream.
        val getRelatedStock: (Stock) -> Flowable<ForumListItem.RelatedStock> = { stock ->
            relatedStockUseCase(stock.id)
                .map { ForumListItem.RelatedStock(stock.id, stock.name, it) }
                .subscribeOn(Schedulers.io())
                .toFlowable()
                .onErrorReturnItem(ForumListItem.RelatedStock.NONE)
                .startWith(ForumListItem.RelatedStock.NONE)
                .distinctUntilChanged()
        }

        // Members who are not free always get an empty ad list; free members get an empty list
        // first, so the combined list can be shown before any ad has loaded.
        val adSource = AuthStatusCache.getMemberAuthStatus()
            .toFlowable()
            .switchMap {
                if (it.isFree) {
                    adUseCase.getAdList(adMobId)
                        .startWith(emptyList<NativeAd>())
                        .distinctUntilChanged()
                } else {
                    Flowable.just(emptyList())
                }
            }

        // switchMap drops the lookup for a previous type when a new one arrives; the lookup runs
        // only when the type has exactly one stock, while zero or several stocks give NONE.
        val onNewDataLoad = forumListType
            .observeOn(Schedulers.io())
            .switchMap { forumType ->
                val stock = forumType.getStocks()?.singleOrNull()
                if (stock != null) {
                    getRelatedStock(stock)
                        .map { MediatorData.Success.Data1(forumType, it) }
                } else {
                    Flowable.just(MediatorData.Success.Data1(forumType, ForumListItem.RelatedStock.NONE))
                }
            }

        // The seeded LoadNew(skipCache = false) lets the first type fetch without a refresh call;
        // afterwards either a new type or a new LoadNew fetches again, each time with the latest
        // value of the other, and the main-thread step marks the state Loading first.
        val forumFetcher = onNewDataLoad
            .combineLatest(loadNewEvent.startWith(FetchEvent.LoadNew(skipCache = false)))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                _state.value = currentState.copy(
                    forumType = it.first.forumType,
                    workingState = WorkingState.Loading
                )
            }
            .observeOn(Schedulers.computation())
            .switchMapSingle { dataAndLoadEvent ->
                val (data, loadEvent) = dataAndLoadEvent
                val relatedStock = data.relatedStock
                // switchMapSingle cancels a pending first-page fetch whenever a newer type,
                // related stock or load-new arrives.
                getNewArticle(data.forumType, loadEvent)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map<MediatorData> {
                        MediatorData.Success.Data2(data.forumType, relatedStock, it)
                    }
                    .onErrorReturn {
                        // Turning the failure into a value keeps the outer stream alive, so a
                        // later type or refresh can still fetch.
                        MediatorData.Error(it)
                    }
            }
            .switchMap { result ->
                result.fold(
                    onSuccess = { successData ->
                        successData as MediatorData.Success.Data2
                        val forumType = successData.forumType
                        val relatedStock = successData.relatedStock

                        val initialSignal = ArticleFlow.ArticleSource(Single.just(successData.articles))
                        return@fold loadMoreEvent.map<ArticleFlow> { loadMoreSignal ->
                            ArticleFlow.LoadMoreSignal(loadMoreSignal)
                        }.startWith(initialSignal)
                            .observeOn(Schedulers.io())
                            .scan { oldFlow, newFlow ->
                                val loadEvent = (newFlow as ArticleFlow.LoadMoreSignal).loadMore
                                // Scan has no seed, so the first page is the first accumulator and
                                // every later accumulator is the ArticleSource returned by the
                                // previous step; the check enforces that only load-more signals
                                // arrive as new items.
                                check(oldFlow is ArticleFlow.ArticleSource) { "only accept ${ArticleFlow.ArticleSource::class.simpleName} in this scan operator" }
                                // Blocks an io thread until the previous pages are known, since
                                // their count and last id set the offset or start id of the next
                                // request.
                                val oldArticles = oldFlow.source.blockingGet()
                                // Merges old and new pages with the later copy of each id winning:
                                // old A1,B1 and new B2,C give A1,B1,B2,C, reversed C,B2,B1,A1,
                                // distinct C,B2,A1, reversed A1,B2,C; cache lets the next scan
                                // step and the subscriber below share one request.
                                var newArticles = getMoreArticle(oldArticles, forumType, loadEvent)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.computation())
                                    .map { articles ->
                                        (oldArticles + articles)
                                            .reversed()
                                            .distinctBy { it.articleId }
                                            .reversed()
                                    }
                                    .cache()
                                ArticleFlow.ArticleSource(newArticles)
                            }
                            .cast(ArticleFlow.ArticleSource::class.java)
                            .switchMapSingle {
                                // A newer load-more replaces the wait for the previous merged
                                // list.
                                it.source
                            }
                            .map<MediatorData> {
                                // The repository's modify data is read again for each emission, so
                                // local edits are applied and articles marked deleted are filtered
                                // out every time the list is rebuilt.
                                val userModifyData = userModifyRepository.modifyData
                                val articles =
                                    it.map { article -> article.combinedWithModifiedData(userModifyData) }
                                        .filter { !userModifyData.articleDeleteState.containsKey(it.articleId) }
                                        .map { ForumListItem.Article(it) }
                                // The related-stock card needs at least one article and a
                                // non-empty related list, and goes after the first ten: 25
                                // articles give 10, card, 15, while 6 articles give 6 followed by
                                // the card.
                                val listItem = if (articles.isNotEmpty() &&
                                    relatedStock != ForumListItem.RelatedStock.NONE &&
                                    relatedStock.relatedStocks.isNotEmpty()
                                ) {
                                    val aboutTen = articles.take(10)
                                    val others = articles.drop(10)
                                    aboutTen + relatedStock + others
                                } else {
                                    articles
                                }
                                MediatorData.Success.Data3(listItem)
                            }
                            .onErrorReturn {
                                // After this error value the inner stream completes, so further
                                // load-more signals are ignored until a new type or load-new
                                // restarts it.
                                MediatorData.Error(it)
                            }
                    },
                    onError = {
                        Flowable.just(it)
                    }
                )
            }

        // Rebuilds the list whenever the articles or the ad list change; combineLatest waits for
        // one value from each, which the empty first ad list provides.
        fetchDisposable = forumFetcher.combineLatest(adSource)
            .observeOn(Schedulers.computation())
            .map {
                val forumResult = it.first
                val adDataList = it.second
                forumResult.fold(
                    onSuccess = { data ->
                        data as MediatorData.Success.Data3
                        val listItems = if (
                            data.forumListItems.size >= AD_INSERT_GAP_FIRST_TIME &&
                            adDataList.isNotEmpty()
                        ) {
                            // Ads are reshuffled on every rebuild, so their order can change
                            // between emissions.
                            val adItems = adDataList
                                .map { ForumListItem.NativeAd(it) }
                                .shuffled()
                            // Inserts into a copy while walking the original: index counts every
                            // original item, adIndex counts ads already added, so index + adIndex
                            // + 1 is the slot right after the current article in the copy.
                            val listItem = data.forumListItems.toMutableList()
                            // Only articles are counted, so the related-stock card moves ads by
                            // one slot without counting toward the gap; with a gap of 10, ads
                            // follow the 5th, 15th and 25th articles.
                            var insertHitCount = 0
                            var insertIndex = AD_INSERT_GAP_FIRST_TIME
                            var adIndex = 0
                            data.forumListItems.forEachIndexed { index, forumListItem ->
                                if (forumListItem is ForumListItem.Article) {
                                    insertHitCount++
                                    if (insertHitCount >= insertIndex) {
                                        // adIndex modulo the ad count reuses ads when there are
                                        // more slots than ads: with 2 ads, the third slot gets the
                                        // first ad again.
                                        listItem.add(
                                            index + adIndex + 1,
                                            adItems[adIndex++ % adItems.size]
                                        )
                                        insertIndex += adInsertGap
                                    }
                                }
                            }
                            // Example with 12 articles and a gap of 10: one ad after the 5th
                            // article, the next threshold of 15 is never reached, and the list
                            // holds 13 items.
                            listItem.toList()
                        } else {
                            data.forumListItems
                        }
                        FetchResult.Success(listItems)
                    },
                    onError = {
                        FetchResult.Error(it.throwable)
                    }
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                processFetchResult(it)
            })
    }

    /**
     * Clears the list and action subscriptions, then emits the type; the fetch pairs it with the
     * last LoadNew, so a skipCache of true from an earlier refresh also applies to it.
     */
    fun setForumListType(listType: ForumListType) {
        clearContent()
        forumListType.onNext(listType)
    }

    /**
     * Does nothing for id 0, for an article not in the displayed list, or for one already liked.
     */
    fun clickLike(articleId: Long) {
        if (articleId == 0L) return
        val article =
            currentState.forumList.mapNotNull { (it as? ForumListItem.Article)?.article }
                .firstOrNull { it.articleId == articleId }
        //發送請求，確認文章後且沒有讚才送
        article ?: return
        if (!article.isLiked) {
            likeArticle(article)
        }
    }

    /**
     * Removes the article from the displayed list only after the server call completes; every
     * non-article item is kept.
     */
    fun deleteArticle(articleId: Long) {
        if (articleId == 0L) return
        articleOperationUseCase.deleteArticle(articleId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    sendEvent(ForumEvent.Toast("刪除文章錯誤"))
                },
                onComplete = {
                    val copyList = currentState.forumList.filter {
                        val article = (it as? ForumListItem.Article)?.article
                        if (article == null) return@filter true
                        article.articleId != articleId
                    }
                    _state.value = currentState.copy(forumList = copyList)
                    sendEvent(ForumEvent.Toast("刪除文章成功"))
                }
            )
            .addTo(disposables)
    }

    /**
     * Logs the report reason with the id before sending the report, without waiting for its
     * result.
     */
    fun reportArticle(articleId: Long, reason: String) {
        if (articleId == 0L) return
        FlurryModule.logReportArticle(reason, articleId)
        articleOperationUseCase.reportArticle(articleId, reason)
            .subscribe()
            .addTo(disposables)
    }

    /**
     * After the block succeeds, removes every displayed article whose author has that channel id,
     * keeping non-article items and articles without an author.
     */
    fun blockUser(channelId: Long) {
        channelOperationUseCase.blockChannel(channelId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    sendEvent(ForumEvent.Toast("封鎖用戶錯誤"))
                },
                onComplete = {
                    val copyList = currentState.forumList.filter {
                        val author = (it as? ForumListItem.Article)?.article?.author
                        if (author == null) return@filter true
                        author.channelId != channelId
                    }
                    _state.value = currentState.copy(forumList = copyList)
                    sendEvent(ForumEvent.Toast("封鎖用戶成功"))
                }
            )
            .addTo(disposables)
    }

    /**
     * Needs exactly one stock in the current type; otherwise it returns without sending any event.
     */
    fun createArticle(content: String) {
        val stockId = getStockId()
        stockId ?: return
        sendEvent(ForumEvent.CreatingArticle)
        val param = UseCaseCreateArticleParam.UseCaseCreateRegularArticleParam(
            content = content,
            stockId = stockId,
            imageUrls = emptyList(),
            videoUrls = emptyList(),
            replyArticle = null
        )
        createArticleUseCase.createArticle(param)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    FlurryModule.LogCommentFrom(stockId)
                    sendEvent(ForumEvent.CreateArticleSuccess)
                    // A refresh with skipCache true fetches the first page again, bypassing the
                    // cache, so the new article can appear.
                    refreshContent(true)
                },
                {
                    val errorCode = it.getForumErrorCode()
                    sendEvent(ForumEvent.CreateArticleFailed(errorCode))
                }
            )
            .addTo(disposables)
    }

    private fun loadNew(skipCache: Boolean) {
        loadNewEvent.onNext(FetchEvent.LoadNew(skipCache))
    }

    /**
     * Only takes effect once the first page has arrived, since earlier signals are dropped by the
     * publish processor.
     */
    fun loadMore() {
        loadMoreEvent.onNext(FetchEvent.LoadMore)
    }

    /**
     * Empties the list and cancels action calls before asking for the first page again.
     */
    fun refreshContent(skipCache: Boolean = false) {
        clearContent()
        loadNew(skipCache)
    }

    fun bookmark(articleId: Long) {
        setBookmark(articleId, isBookmark = true)
    }

    fun cancelBookmark(articleId: Long) {
        setBookmark(articleId, isBookmark = false)
    }

    /**
     * Sent without waiting for the result; no event reports success or failure.
     */
    fun sendSuggestion(suggest: String) {
        sendUsSuggestionUseCase(suggest).subscribe().addTo(disposables)
    }

    fun tryAskQuestion() {
        tryPostAction(PostAction.AskQuestion())
    }

    fun tryPostFromOpenAction(openAction: OpenAction) {
        tryPostAction(PostAction.PostFromOpenAction(openAction))
    }

    fun tryInputText() {
        tryPostAction(PostAction.InputText())
    }

    /**
     * Sends the answer from postAbilityUseCase together with the requested action, so the screen
     * decides whether to go on with it.
     */
    private fun tryPostAction(postAction: PostAction) {
        postAbilityUseCase()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                sendEvent(ForumEvent.TryPostActionResult(postAction, it))
            }
            .addTo(disposables)
    }

    /**
     * Empty has no request, so it yields an empty first page instead of a network call.
     */
    private fun getNewArticle(type: ForumListType, loadNew: FetchEvent.LoadNew): Single<List<Article>> {
        val request = type.toForumRequest(listOf(), loadNew)
        return request?.run {
            forumListUseCase(request)
        } ?: run {
            Single.just(emptyList())
        }
    }

    /**
     * Uses the articles loaded so far to build the next request; Empty again gives an empty list,
     * which the merge leaves unchanged.
     */
    internal fun getMoreArticle(
        articles: List<Article>,
        type: ForumListType,
        loadMore: FetchEvent.LoadMore
    ): Single<List<Article>> {
        val request = type.toForumRequest(articles, loadMore)
        return if (request == null) {
            Single.just(emptyList())
        } else {
            forumListUseCase(request)
        }
    }

    /**
     * Latest lists page by the last article id and Bookmark or Popular lists page by count: with
     * 20 articles loaded and last id 9876, LoadMore gives offset 20 and start id 9876, while
     * LoadNew always gives 0 and 0.
     */
    private fun ForumListType.toForumRequest(articles: List<Article>, event: FetchEvent): ForumRequest? {
        val offset = when (event) {
            is FetchEvent.LoadNew -> 0
            is FetchEvent.LoadMore -> articles.size
        }
        val lastId = when (event) {
            is FetchEvent.LoadNew -> 0L
            is FetchEvent.LoadMore -> articles.lastOrNull()?.articleId ?: 0L
        }
        // Only a LoadNew can bypass the cache; every LoadMore sends false.
        val cache = (event as? FetchEvent.LoadNew)?.skipCache ?: false
        return when (this) {
            is ForumListType.Latest.Stock -> {
                val stockIds = stocks.map { it.id }
                ForumRequest.Stock.LatestArticle(
                    stockIds = stockIds,
                    startArticleId = lastId,
                    fetchArticleCount = event.fetchCount,
                    refreshCache = cache
                )
            }

            is ForumListType.Latest.Channel -> {
                ForumRequest.Channel.LatestArticle(
                    channelIds = channelIds,
                    startArticleId = lastId,
                    fetchArticleCount = event.fetchCount,
                    refreshCache = cache
                )
            }

            ForumListType.Latest.FollowedChannel -> {
                ForumRequest.FollowedChannel.LatestArticle(
                    startArticleId = lastId,
                    fetchArticleCount = event.fetchCount,
                    refreshCache = cache
                )
            }

            ForumListType.Latest.Bookmark -> {
                ForumRequest.Bookmark(
                    offset = offset,
                    fetchCount = event.fetchCount,
                    refreshCache = cache
                )
            }

            is ForumListType.Popular.Stock -> {
                val stockIds = stocks.map { it.id }
                ForumRequest.Stock.PopularArticle(
                    stockIds = stockIds,
                    offset = offset,
                    fetchArticleCount = event.fetchCount,
                    refreshCache = cache
                )
            }

            is ForumListType.Popular.Channel -> {
                ForumRequest.Channel.PopularArticle(
                    channelIds = channelIds,
                    offset = offset,
                    fetchArticleCount = event.fetchCount,
                    refreshCache = cache
                )
            }

            // Callers turn this null into an empty list.
            ForumListType.Empty -> {
                null
            }
        }
    }

    /**
     * The texts and the call are picked together, so the toast always matches the operation that
     * ran.
     */
    private fun setBookmark(articleId: Long, isBookmark: Boolean) {
        val successText: String
        val errorText: String
        val action = if (isBookmark) {
            successText = "已收藏至個人頁"
            errorText = "收藏文章錯誤"
            articleOperationUseCase.bookmarkArticle(articleId)
        } else {
            successText = "取消收藏文章成功"
            errorText = "取消收藏文章錯誤"
            articleOperationUseCase.cancelBookmarkArticle(articleId)
        }
        action.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { sendEvent(ForumEvent.Toast(errorText)) },
                onComplete = {
                    val copyList = currentState.forumList.map {
                        val article = (it as? ForumListItem.Article)?.article
                        if (article != null && article.articleId == articleId) {
                            // After success the count changes by one in the shown list: 3 becomes
                            // 4 on bookmark and 2 on cancel, with no separate refetch.
                            val count = if (isBookmark) {
                                article.bookmarkCount + 1
                            } else {
                                article.bookmarkCount - 1
                            }
                            ForumListItem.Article(
                                article.copyBookmarkState(
                                    bookmarkCount = count,
                                    isCollected = isBookmark
                                )
                            )
                        } else {
                            it
                        }
                    }
                    _state.value = currentState.copy(forumList = copyList)
                    sendEvent(ForumEvent.Toast(successText))
                }
            ).addTo(disposables)
    }

    /**
     * Updates the displayed list before the request is sent, so the like shows at once.
     */
    private fun likeArticle(article: Article) {
        if (article.articleId == 0L) return
        val likeArticle = ForumListItem.Article(
            article.copyLikeState(
                likeCount = article.likeCount + 1,
                isLike = true
            )
        )
        val copyList = currentState.forumList.map {
            val oriArticle = (it as? ForumListItem.Article)?.article
            // Matches by equality of the whole article object, not only its id.
            if (oriArticle != null && oriArticle == article) {
                likeArticle
            } else {
                it
            }
        }
        _state.value = currentState.copy(forumList = copyList)
        if (!article.isLiked) {
            articleOperationUseCase.likeArticle(article.articleId)
                .subscribeOn(Schedulers.io())
                .subscribe()
                .addTo(disposables)
        }
    }

    /**
     * Empties the list, sets Pending, and cancels action subscriptions but not the list pipeline.
     */
    private fun clearContent() {
        disposables.clear()
        _state.value = currentState.copy(
            workingState = WorkingState.Pending,
            forumList = emptyList()
        )
    }

    internal fun sendEvent(event: ForumEvent) {
        _event.value = Event(event)
    }

    /**
     * A throwable with no message gives an empty string.
     */
    private fun showError(throwable: Throwable) {
        _state.value = currentState.copy(
            workingState = WorkingState.Error(message = throwable.message ?: "", throwable)
        )
    }

    private fun showFinish(listItems: List<ForumListItem>) {
        _state.value = currentState.copy(
            workingState = WorkingState.Finished,
            forumList = listItems
        )
    }

    /**
     * Receives every pipeline result on the main thread and turns it into a Finished or Error
     * state.
     */
    private fun processFetchResult(result: FetchResult) {
        if (result is FetchResult.Success) {
            showFinish(result.response)
        } else if (result is FetchResult.Error) {
            showError(result.throwable)
        }
    }

    /**
     * Returns null when no type has been set yet or the type does not hold exactly one stock.
     */
    private fun getStockId(): String? {
        val type = forumListType.value ?: return null
        return type.getStocks()?.singleOrNull()?.id
    }

    /**
     * Stops the action subscriptions and the list pipeline before the ViewModel goes away.
     */
    override fun onCleared() {
        disposables.dispose()
        fetchDisposable.dispose()
        super.onCleared()
    }

    companion object {
        /**
         * The first ad needs at least this many items in the list and goes after this many
         * articles.
         */
        private const val AD_INSERT_GAP_FIRST_TIME = 5
        private const val DEFAULT_AD_INSERT_GAP = 10
    }

}

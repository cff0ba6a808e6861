/*
 * Loads a paged news list from one of three sources (daily headlines, the breaking-news channels
 * or one stock's news), mixes native ads into it and publishes the result as LiveData state.
 * setStockInfo switches the source and loads the first 50 articles, and loadMore appends 20 more
 * after the last article held. Every load ends in updateOceanArticle, which drops Yahoo-sourced
 * items and appends the rest to newsList. updateData then rebuilds the whole view list with ads.
 * Ads are fetched once at construction for free members, and each ad emission also rebuilds the
 * list, so ads and articles can arrive in either order. Article loads live in articleDisposables,
 * which is nested inside disposables, so a source switch cancels them and onCleared disposes
 * everything.
 */
package com.privovio.chipk.screen.news.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.privovio.backend2.base.model.exception.ServerException
import com.privovio.mobilebackend.chipk.variable.OceanArticleInfo
import com.google.android.gms.ads.nativead.NativeAd
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.security.cert.CertificateException
import module.chipk.memorycache.AuthStatusCache
import module.repository.forum.ArticleNeedInfo
import module.usecase.admob.AdUseCase
import module.usecase.news.NewsListParam
import module.usecase.news.NewsListUseCase
import module.usecase.oceanarticle.OceanArticleUseCase
import org.json.JSONException

class NewsListViewModel(
    private val adUnitId: String,
    private val adUseCase: AdUseCase,
    private val oceanArticleUseCase: OceanArticleUseCase,
    private val newsListUseCase: NewsListUseCase,
) : ViewModel() {

    companion object {
        /**
         * Page size used when the source or stock changes.
         */
        private const val FIRST_LOAD_DATA_COUNT = 50
        /**
         * Page size used by loadMore.
         */
        private const val REFRESH_DATA_COUNT = 20
        // 每 5 篇文章後出現一篇廣告
        private const val AD_SHOW_INDEX = 6
        /**
         * Matched as a case-sensitive substring of sourceName, so any source whose name contains
         * it is filtered.
         */
        private const val YAHOO_NEW_SOURCE_NAME = "Yahoo"
        /**
         * Failure code for a CertificateException, public so observers can tell this case apart
         * from other error codes.
         */
        const val NO_AUTH_ERROR_CODE = -1
        /** The breaking-news channels (the news tab's forum lists them too). */
        val BREAKING_NEWS_CHANNEL_IDS = listOf(4097813L, 2213691L, 381006L)
    }

    private val disposables = CompositeDisposable()
    /**
     * Added to disposables, so disposing the parent also disposes it, while clear() cancels only
     * in-flight article loads and keeps the container usable.
     */
    private val articleDisposables = CompositeDisposable().also { disposables.add(it) }
    /**
     * Only grows: each ad emission is appended and nothing is removed.
     */
    private val adList = mutableListOf<NativeAd>()
    /**
     * Accumulates every loaded page in order; its last element's articleId is the paging cursor.
     */
    private val newsList = mutableListOf<OceanArticleInfo>()
    private val allDataList = mutableListOf<NewsListViewData>()

    private val _state = MutableLiveData<NewListState>()
    val state: LiveData<NewListState> = _state

    /**
     * Stays NotDefine until setStockInfo is called; loadArticle sends NotDefine to the stock-news
     * branch.
     */
    private var from: NewsDisplayFrom = NewsDisplayFrom.NotDefine

    private var stockKey = ""

    private var stockName = ""

    init {
        getAdIfNoPurchase()
    }

    fun setStockInfo(from: NewsDisplayFrom, stockKey: String, stockName: String) {
        with(this) {
            // A change in stockName alone does not reset or reload.
            if (this.stockKey != stockKey || this.from != from) {
                // Cancels pending loads so a late result from the previous source cannot be
                // appended to the new list.
                articleDisposables.clear()
                // No state is emitted here; observers keep the previous list until the first load
                // for the new source succeeds.
                newsList.clear()

                this.from = from
                this.stockKey = stockKey
                this.stockName = stockName

                val needLoad = when (from) {
                    NewsDisplayFrom.DailyHeadline,
                    NewsDisplayFrom.BreakingNews -> {
                        true
                    }
                    else -> {
                        // Stock news is requested only when a stock key is given.
                        stockKey.isNotEmpty()
                    }
                }
                if (needLoad) {
                    loadArticle(FIRST_LOAD_DATA_COUNT)
                }
            }
        }
    }

    private fun getAdIfNoPurchase() {
        // For non-free members, Flowable.never() keeps the subscription open without emitting, so
        // adList stays empty and no ads are inserted.
        AuthStatusCache.getMemberAuthStatus()
            .subscribeOn(Schedulers.io())
            .flatMapPublisher {
                if (it.isFree()) {
                    adUseCase.getAdList(adUnitId)
                        .subscribeOn(Schedulers.io())
                } else {
                    Flowable.never()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onNext = {
                    adList.addAll(it)
                    updateData()
                }
            )
            .addTo(disposables)
    }

    private fun loadArticle(refreshCount: Int) {
        // Paging cursor: the last kept article's id, or 0 when nothing is loaded yet.
        val startArticleId = newsList.lastOrNull()?.articleId ?: 0L
        when (from) {
            NewsDisplayFrom.DailyHeadline -> {
                getDailyHeadline(startArticleId, refreshCount)
            }
            NewsDisplayFrom.BreakingNews -> {
                getBreakingNews(startArticleId, refreshCount)
            }
            else -> {
                getStockNews(stockKey, stockName, startArticleId, refreshCount)
            }
        }
    }

    private fun getDailyHeadline(startArticleId: Long, refreshCount: Int) {
        newsListUseCase
            .getNewsList(
                newsListParam = NewsListParam.DailyHeadline(
                    startId = startArticleId,
                    loadCount = refreshCount
                )
            )
            .subscribeOn(Schedulers.io())
            .map { articleList ->
                articleList.map { news ->
                    val (articleId, newsTime, title, url, sourceName, stockTags, clickCount, likeCount, retweetCount, isLiked) = news
                    // Positional destructuring depends on the news type's component order, so
                    // reordering its properties can silently swap same-typed values.
                    OceanArticleInfo(
                        articleId,
                        title,
                        url,
                        newsTime,
                        clickCount,
                        sourceName,
                        stockTags.map { (tagName) -> tagName },
                        retweetCount,
                        likeCount,
                        isLiked,
                    )
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    updateOceanArticle(it)
                },
                onError = {
                    val errorId = when (it) {
                        is IOException -> 1010270
                        is JSONException -> 1010269
                        is ServerException -> 1010268
                        is CertificateException -> NO_AUTH_ERROR_CODE
                        else -> 0
                    }
                    _state.value = NewListState.Failure(errorCode = errorId)
                }
            )
            .addTo(articleDisposables)
    }

    /**
     * Unlike getDailyHeadline, this maps to OceanArticleInfo inside onSuccess on the main thread
     * instead of in a map step on the io thread.
     */
    private fun getBreakingNews(startArticleId: Long, refreshCount: Int) {
        newsListUseCase
            .getNewsList(
                newsListParam = NewsListParam.ChannelNews(
                    startId = startArticleId,
                    loadCount = refreshCount,
                    needWarn = false,
                    channelIds = BREAKING_NEWS_CHANNEL_IDS,
                    articleNeedInfo = ArticleNeedInfo(
                        ArticleNeedInfo.NeedInfo.Title,
                        ArticleNeedInfo.NeedInfo.SourceUrl,
                        ArticleNeedInfo.NeedInfo.AskInfo,
                        ArticleNeedInfo.NeedInfo.ClickCount,
                        ArticleNeedInfo.NeedInfo.AuthorInfo,
                        ArticleNeedInfo.NeedInfo.StockTags,
                        ArticleNeedInfo.NeedInfo.RetweetCount,
                        ArticleNeedInfo.NeedInfo.LikeCount,
                        ArticleNeedInfo.NeedInfo.IsLiked,
                    ),
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    val oceanInfo = it.map { news ->
                        val (articleId, newsTime, title, url, sourceName, stockTags, clickCount, likeCount, retweetCount, isLiked) = news
                        OceanArticleInfo(
                            articleId,
                            title,
                            url,
                            newsTime,
                            clickCount,
                            sourceName,
                            stockTags.map { (tagName) -> tagName },
                            retweetCount,
                            likeCount,
                            isLiked,
                        )
                    }
                    updateOceanArticle(oceanInfo)
                },
                onError = {
                    val errorId = when (it) {
                        is IOException -> 1010270
                        is JSONException -> 1010269
                        is ServerException -> 1010268
                        is CertificateException -> NO_AUTH_ERROR_CODE
                        else -> 0
                    }
                    _state.value = NewListState.Failure(errorCode = errorId)
                }
            )
            .addTo(articleDisposables)
    }

    private fun getStockNews(
        stockId: String,
        stockName: String,
        startArticleId: Long,
        refreshCount: Int,
    ) {
        // Results and errors are delivered on the main thread, and the error codes match the other
        // two sources.
        oceanArticleUseCase.getStockNews(
            stockId = stockId,
            stockName = stockName,
            startArticleId = startArticleId,
            refreshCount = refreshCount,
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = {
                    updateOceanArticle(it)
                },
                onError = {
                    val errorId = when (it) {
                        is IOException -> 1010270
                        is JSONException -> 1010269
                        is ServerException -> 1010268
                        is CertificateException -> NO_AUTH_ERROR_CODE
                        else -> 0
                    }
                    _state.value = NewListState.Failure(errorCode = errorId)
                }
            )
            .addTo(articleDisposables)
    }

    /**
     * Appends the page rather than replacing the list, so repeated loads grow the list and
     * duplicates are not removed.
     */
    private fun updateOceanArticle(newsInfo: List<OceanArticleInfo>) {
        // remove Yahoo News
        val finalList = mutableListOf<OceanArticleInfo>().apply {
            newsInfo.forEach {
                if (it.sourceName.contains(YAHOO_NEW_SOURCE_NAME).not()) {
                    add(it)
                }
            }
        }
        newsList.addAll(finalList)
        updateData()
    }

    /**
     * Rebuilds the full view list from newsList on every call, so an ad arrival and an article
     * page both trigger it.
     */
    private fun updateData() {
        // 將文章轉成 viewData 型態
        val articleViewDataList = newsList.map {
            NewsListViewData.NewsArticleViewViewData(
                articleId = it.articleId,
                title = it.title,
                url = it.url,
                viewCount = it.viewCount,
                createTime = it.createdTime,
                sourceName = it.sourceName,
                hasLike = it.isLiked,
                likeCount = it.likeCount,
                retweetCount = it.retweetCount,
            )
        }.toMutableList<NewsListViewData>()

        // The range of indices is fixed when the loop starts, so the ads inserted during the loop
        // add no extra iterations.
        if (adList.isNotEmpty()) {
            // 有廣告的話要做處理
            // 1.決定在哪個位置要插入廣告
            // 2.根據目前插入位置決定要使用哪個廣告(避免重複呈現)
            // 3.插入廣告
            for (i in articleViewDataList.indices) {
                // Each insertion pushes the article at i down by one. With 12 articles, ads go in
                // at 5 and 11, so five articles come before each ad and the last article is
                // shifted past the original range.
                if (isShowAd(i)) {
                    // 要顯示廣告的話
                    val adIndex = getAdIndex(i)
                    // Within bounds, because the list is non-empty here and getAdIndex takes the
                    // index modulo its size.
                    val ad = adList[adIndex]

                    articleViewDataList.add(i, NewsListViewData.AdViewData(adData = ad))
                }
            }
        }

        // Keeps a copy of the last emitted list. The Success state carries articleViewDataList
        // itself.
        allDataList.clear()
        allDataList.addAll(articleViewDataList)

        _state.value = NewListState.Success(allDataList = articleViewDataList)
    }

    // 決定在哪個位置要插入廣告
    private fun isShowAd(index: Int): Boolean {
        // True for 5, 11, 17 and so on, the last slot of each group of six.
        return index % AD_SHOW_INDEX == AD_SHOW_INDEX - 1
    }

    // 根據目前插入位置決定要使用哪個廣告(避免重複呈現)
    private fun getAdIndex(currentIndex: Int): Int {
        // Rotates through the ads by group: positions 5, 11 and 17 with two ads give indices 0, 1
        // and 0.
        return ((currentIndex / AD_SHOW_INDEX)) % adList.size
    }

    fun loadMore() {
        // Continues from the current source and cursor set by setStockInfo.
        loadArticle(REFRESH_DATA_COUNT)
    }

    /**
     * Returns the mutable backing list, so callers see later appends and the clear done on a
     * source switch.
     */
    fun getNewsList() = newsList

    fun addNewsViewCount(articleId: Long) {
        // Kept in disposables rather than articleDisposables, so a source switch does not cancel
        // it.
        oceanArticleUseCase.addNewsViewCount(articleId)
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorComplete {
                val errorCode = when (it) {
                    is IOException -> 1010367
                    is JSONException -> 1010365
                    else -> 1010366
                }
                _state.value = NewListState.Failure(errorCode)
                // Returning true turns the error into completion after the Failure state is
                // posted, so subscribe() gets no unhandled error.
                true
            }
            .subscribe()
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing disposables also disposes the nested articleDisposables, so no load or ad
        // callback updates state afterwards.
        disposables.dispose()
    }
}

/*
 * Shows one news article in a WebView and, for articles opened from the daily-headline or
 * breaking-news feeds, adds up to three stock-tag buttons that open that stock's K-chart page. The
 * caller supplies all inputs through `createIntent`, and lazy properties read them back from the
 * intent on first use. For those two feeds, `onCreate` fetches a news list with a use case and
 * finds the entry whose `newsId` equals `articleId`. It turns that entry's mentioned stock tags
 * into `Stock` values, and `setTags` maps them to names on a background thread before filling the
 * buttons on the main thread. Every subscription goes into one `CompositeDisposable`, which
 * `onDestroy` disposes before it tears down the WebView.
 */
package com.privovio.chipk.screen.news.content

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.webkit.WebViewClient
import com.privovio.backend2.base.model.exception.UnauthorizedException
import com.privovio.chipk.R
import com.privovio.chipk.databinding.ActivityOceanArticlePageBinding
import com.privovio.chipk.extension.showNoAuthAlert
import com.privovio.chipk.internal.Stock
import com.privovio.chipk.screen.BaseActivity
import com.privovio.chipk.screen.news.list.NewsDisplayFrom
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import module.chipk.CommonMethod
import module.chipk.FlurryModule
import module.repository.forum.ArticleNeedInfo
import module.usecase.news.NewsListParam
import module.usecase.news.NewsListUseCase
import module.usecase.stocknamemap.StockNameMappingUseCase
import org.koin.android.ext.android.getKoin
import org.koin.java.KoinJavaComponent
import variable.ErrorHandleSet

/**
 * The screen's mode is chosen only by `articleFrom`: it decides which header button shows and
 * which feed, if any, is fetched for tags.
 */
class OceanArticlePageActivity : BaseActivity() {

    /**
     * Assigned in `onCreate` before any listener or Rx callback can use it.
     */
    private lateinit var binding: ActivityOceanArticlePageBinding
    /**
     * Falls back to a fixed default title when the caller passed none.
     */
    private val articleTitle: String by lazy {
        intent.getStringExtra(ARG_TITLE) ?: "新聞"
    }
    /**
     * An empty string when the extra is missing; it is still handed to `loadUrl` and to sharing.
     */
    private val url: String by lazy {
        intent.getStringExtra(ARG_URL) ?: ""
    }

    /**
     * A missing extra, or one that is not a `Stock`, becomes a `Stock` with empty id and name, so
     * the K-chart button then opens with empty code and name.
     */
    private val stock: Stock by lazy {
        (intent.getParcelableExtra<Parcelable>(ARG_STOCK) as? Stock) ?: Stock("", "")
    }

    /**
     * Defaults to 0. If no fetched article has that id, `firstOrNull` finds nothing and the tag
     * list comes out empty.
     */
    private val articleId: Long by lazy {
        intent.getLongExtra(ARG_ARTICLE_ID, 0L)
    }

    /**
     * The number of articles asked for in one fetch. The current article is only found if it falls
     * within these first items, and the default is 50.
     */
    private val fetchSize: Int by lazy {
        intent.getIntExtra(ARG_ARTICLE_LIST_COUNT, 50)
    }

    /**
     * Defaults to `NotDefine`, which fetches no tags and shows the share button.
     */
    private val articleFrom: NewsDisplayFrom by lazy {
        (intent.getSerializableExtra(ARG_FROM) as? NewsDisplayFrom) ?: NewsDisplayFrom.NotDefine
    }

    /**
     * Holds the fetch and name-mapping subscriptions so that `onDestroy` can cancel them together.
     */
    private val disposables = CompositeDisposable()

    companion object {
        private const val ARG_TITLE = "argTitle"
        private const val ARG_URL = "argUrl"
        private const val ARG_STOCK = "argStock"
        private const val ARG_ARTICLE_ID = "argArticleId"
        private const val ARG_ARTICLE_LIST_COUNT = "argArticleListCount"
        private const val ARG_FROM = "argFrom"
        private val TAG = OceanArticlePageActivity::class.java.simpleName
        // The only place the extra keys are written. Each key here must match the lazy reader
        // above that uses it.
        fun createIntent(
            context: Context,
            title: String,
            url: String,
            articleId: Long,
            fetchCount: Int,
            stock: Stock,
            from:NewsDisplayFrom
        ): Intent {
            return Intent(context, OceanArticlePageActivity::class.java).apply {
                putExtra(ARG_TITLE, title)
                putExtra(ARG_URL, url)
                putExtra(ARG_ARTICLE_ID, articleId)
                putExtra(ARG_ARTICLE_LIST_COUNT, fetchCount)
                putExtra(ARG_STOCK, stock)
                putExtra(ARG_FROM,from)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOceanArticlePageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The back button just closes this activity.
        binding.imageButtonNotePageBack.setOnClickListener {
            finish()
        }

        binding.textViewOceanArticlePageTitle.text = articleTitle
        binding.oceanArticlePageView.apply {
            settings.apply {
                // JavaScript is enabled and media may autoplay without a tap, so article pages run
                // their scripts and embedded video.
                javaScriptEnabled = true
                mediaPlaybackRequiresUserGesture = false
            }
            // A plain `WebViewClient` keeps link navigation inside this WebView instead of handing
            // it to an external browser.
            webViewClient = WebViewClient()
            loadUrl(this@OceanArticlePageActivity.url)
        }

        binding.shareNewsButton.apply {
            // If the LINE app (`jp.naver.line.android`) is installed, the share button shows the
            // LINE icon, and `shareNews` makes the same check to pick the share path.
            if (CommonMethod.CheckAppIsExist(this@OceanArticlePageActivity, "jp.naver.line.android")) {

                setImageResource(R.drawable.icon_menu_line)

            } else {
                setImageResource(R.drawable.btn_newsshare)
            }

            setOnClickListener {
                shareNews(articleTitle, url)
            }
        }

        binding.buttonToKChart.setOnClickListener {
            FlurryModule.logOpenChipKChartButtonClick(articleFrom.chineseValue)
             val intent = StockBargainingChipActivity.createCheckTrialLimitIntent(
                 context = this,
                 stockCode = stock.id,
                 stockName = stock.name,
                 subPageTab = SubPageTab.KChart
             )
             startActivity(intent)
        }

        // The two header buttons never show together. From `NewsList`, only the K-chart button
        // shows; from any other source, only the share button does.
        val shouldShow = articleFrom==NewsDisplayFrom.NewsList
        binding.shareNewsButton.visibility = if (shouldShow.not()){
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.buttonToKChart.visibility = if (shouldShow){
            View.VISIBLE
        } else {
            View.GONE
        }

        val tagButtons = listOf(
            binding.buttonFirstTag,
            binding.buttonSecondTag,
            binding.buttonThirdTag
        )

        // One listener serves all three tag buttons. It reads the `Stock` that `setTags` stored in
        // the view's tag and does nothing while no tag has been set.
        val tagButtonClick = View.OnClickListener { view ->
            val stock = view.tag as? Stock ?: return@OnClickListener
            StockBargainingChipActivity.createCheckTrialLimitIntent(
                context = this@OceanArticlePageActivity,
                stockCode = stock.id,
                stockName = stock.name,
                subPageTab = SubPageTab.KChart
            ).run {
                startActivity(this)
            }
        }
        tagButtons.forEach {
            it.setOnClickListener(tagButtonClick)
        }

        // Only these two sources fetch stock tags. For every other source the tag buttons keep
        // their layout state.
        when(articleFrom){
            NewsDisplayFrom.DailyHeadline ->
                getDailyHeadline()
            NewsDisplayFrom.BreakingNews ->
                getBreakingNews()
            else -> Unit
        }
    }

    /**
     * Forwards the activity lifecycle to the WebView so page media and scripts pause and resume
     * with the screen.
     */
    override fun onResume() {
        super.onResume()
        binding.oceanArticlePageView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.oceanArticlePageView.onPause()
    }

    override fun onDestroy() {
        // Disposed first, so a late fetch result cannot reach `setTags` and the binding after the
        // WebView is destroyed.
        disposables.dispose()
        binding.oceanArticlePageView.apply {
            clearHistory()
            // `true` also clears the disk cache, not just memory.
            clearCache(true)
            destroy()
        }
        super.onDestroy()
    }

    /**
     * Uses LINE's message URI when LINE is installed and otherwise a system chooser. Either way
     * the text is the title, a line break, then the URL.
     */
    private fun shareNews(title: String, url: String) {
        if (CommonMethod.CheckAppIsExist(this@OceanArticlePageActivity, "jp.naver.line.android")) {
            val intent = Intent()
            // Title and URL are joined as-is with an encoded line break (`%0A`). No other part of
            // the text is URL-encoded.
            intent.data = Uri.parse("line://msg/text/?" + title + "%0A" + url)
            startActivity(intent)
        } else {
            val sharingIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "")
                putExtra(Intent.EXTRA_TEXT, "$title\n$url")
            }
            startActivity(Intent.createChooser(sharingIntent, "分享新聞"))
        }
    }

    //即時新聞
    private fun getBreakingNews() {

        // Resolves the use case from Koin. `getDailyHeadline` resolves the same type through
        // `getKoin()`.
        val getNewsListUseCase: NewsListUseCase = KoinJavaComponent.get(NewsListUseCase::class.java)

        // Asks several fixed channels for `fetchSize` articles from the start, with title, source
        // URL, stock tags and engagement fields.
        getNewsListUseCase.getNewsList(
            NewsListParam.ChannelNews(
                channelIds = listOf(
                    4097813,
                    2213691,
                    381006
                ),
                startId = 0,
                loadCount = fetchSize,
                needWarn = false,
                articleNeedInfo = ArticleNeedInfo(
                    ArticleNeedInfo.NeedInfo.Title,
                    ArticleNeedInfo.NeedInfo.SourceUrl,
                    ArticleNeedInfo.NeedInfo.AskInfo,
                    ArticleNeedInfo.NeedInfo.ClickCount,
                    ArticleNeedInfo.NeedInfo.AuthorInfo,
                    ArticleNeedInfo.NeedInfo.StockTags,
                    ArticleNeedInfo.NeedInfo.RetweetCount,
                    ArticleNeedInfo.NeedInfo.LikeCount,
                    ArticleNeedInfo.NeedInfo.IsLiked
                )
            )
        ).map {
            // Takes the first article whose id matches. No match gives null, which becomes an
            // empty list, and `setTags` then hides the tag row.
            val currentNews = it.firstOrNull { news -> news.newsId == articleId }
            val tags = currentNews?.mentionedStockTags.orEmpty()

            tags.map { tag ->
                Stock(id = tag.commKey, name = tag.commName)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { stocks ->
                    setTags(stocks)
                },
                onError = {
                    if (it is UnauthorizedException) {
                        // An `UnauthorizedException` shows the no-auth alert. Any other error
                        // shows an error toast and is logged.
                        showNoAuthAlert()
                    } else {
                        ErrorHandleSet.showErrorToast(this@OceanArticlePageActivity, 1010270)
                        Log.e(TAG, "getBreakingNews: ", it)
                    }
                }
            ).addTo(disposables)
    }

    //投資日報
    private fun getDailyHeadline() {
        // Same flow as `getBreakingNews`, but it reads the daily-headline list. The tag extraction
        // and error handling match it.
        val getNewsListUseCase: NewsListUseCase = getKoin().get()
        getNewsListUseCase.getNewsList(
            NewsListParam.DailyHeadline(
                startId = 0,
                loadCount = fetchSize
            )
        ).subscribeOn(Schedulers.io()).map {
            // For example, with `articleId` 123 and a list holding article 123 tagged with two
            // stocks, this gives two `Stock`s built from `commKey` and `commName`.
            val currentNews = it.firstOrNull { news -> news.newsId == articleId }
            val tags = currentNews?.mentionedStockTags.orEmpty()

            tags.map { tag ->
                Stock(id = tag.commKey, name = tag.commName)
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { stocks ->
                    setTags(stocks)
                },
                onError = {
                    if (it is UnauthorizedException) {
                        showNoAuthAlert()
                    } else {
                        ErrorHandleSet.showErrorToast(this@OceanArticlePageActivity, 1010270)
                        Log.e(TAG, "getDailyHeadline: ", it)
                    }
                }
            ).addTo(disposables)
    }

    /**
     * Resolves display names for the tag stock ids and lays them out over the three fixed buttons
     * in order. Any results past the third are ignored.
     */
    private fun setTags(stocks: List<Stock>) {

        val stockNameMappingUseCase: StockNameMappingUseCase = getKoin().get()
        // `stocks.map { it.id }` keeps the tags' order, so `stockNames[i]` lines up with button
        // `i`.
        stockNameMappingUseCase.mapNameNotNull(stocks.map { it.id })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { stockNames ->
                    val tagButtons = listOf(
                        binding.buttonFirstTag,
                        binding.buttonSecondTag,
                        binding.buttonThirdTag
                    )
                    tagButtons.forEachIndexed { index, button ->
                        val stockName = stockNames.getOrNull(index)
                        // Unused buttons become `INVISIBLE`, not `GONE`, so the filled buttons
                        // keep their positions. For example, two names show the first and second
                        // buttons and leave the third as a blank gap.
                        button.visibility =
                            if (stockName == null) View.INVISIBLE else View.VISIBLE
                        stockName?.let {
                            // The button stores the mapped id and name, which the shared click
                            // listener reads to open the K-chart.
                            button.tag = Stock(it.id, it.name)
                            button.text = it.name
                        }
                    }
                    binding.linearLayoutTags.visibility =
                        if (stockNames.isEmpty()) View.GONE else View.VISIBLE
                },
                onError = {
                    if (it is UnauthorizedException) {
                        // Name-mapping errors use the same alert-or-toast handling as the fetches.
                        showNoAuthAlert()
                    } else {
                        ErrorHandleSet.showErrorToast(this@OceanArticlePageActivity, 1010270)
                        Log.e(TAG, "getDailyHeadline: ", it)
                    }
                }
            ).addTo(disposables)
    }
}

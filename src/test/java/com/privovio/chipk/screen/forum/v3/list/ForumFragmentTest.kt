/*
 * Exercises the v3 forum through the real screens, with articles and channels seeded in OceanWeb
 * tables. Covers the news tab's paged list and its most-liked ordering, a stock page's forum tab,
 * replying to an article, and the bind-cellphone checks for replying and asking. signIn() stores a
 * member in preferences and runs WelcomeActivity, and later pages are built from the intents each
 * screen starts. waitUntil drives the looper while background work lands.
 */
package com.privovio.chipk.screen.forum.v3.list

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.privovio.backend2.ocean.service.ChannelRecord
import com.privovio.backend2.ocean.service.OceanArticleRecord
import com.privovio.backend2.ocean.service.OceanWeb
import com.privovio.backend2.ocean.service.StockTag
import com.privovio.chipk.AppRun
import com.privovio.chipk.ChipKApplication
import com.privovio.chipk.R
import com.privovio.chipk.screen.forum.v3.FORUM_TYPE_ASK
import com.privovio.chipk.screen.forum.v3.FORUM_TYPE_REPLY
import com.privovio.chipk.screen.forum.v3.article.ArticleActivity
import com.privovio.chipk.screen.forum.v3.article.ArticleAdapter
import com.privovio.chipk.screen.forum.v3.ask.AskQuestionActivity
import com.privovio.chipk.screen.forum.v3.getBindCellphoneDialogTitle
import com.privovio.chipk.screen.login.WelcomeActivity
import com.privovio.chipk.screen.mainpage.MainPageActivity
import com.privovio.chipk.screen.mainpage.MainPageType
import com.privovio.chipk.screen.news.list.NewsListViewModel
import com.privovio.chipk.screen.stockbargainingchip.StockBargainingChipActivity
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab
import module.SharedPreferencesManager
import module.usecase.forum.Article
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import com.privovio.chipk.screen.forum.v3.article.viewitem.Article as ArticleRow

/** The forum list page where the app names a forum, through the manifest's application and its Koin graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChipKApplication::class)
class ForumFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * These are getters, so each access fetches the table from StandInServer again.
     */
    private val articles get() = StandInServer.table<OceanArticleRecord>(OceanWeb.ARTICLES)
    private val channels get() = StandInServer.table<ChannelRecord>(OceanWeb.CHANNELS)

    @After
    fun tearDown() = AppRun.reset()

    /**
     * Advances the main looper 20 ms and sleeps 20 ms per pass, for up to 250 passes, about ten
     * seconds. It returns without failing on timeout.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
    }

    /** Signs the member in as the launcher does; the main page's intent that it starts. */
    private fun signIn(): Intent {
        // Stores the intro as shown and guid-1 with token-1 as the logged-in member before
        // WelcomeActivity is set up.
        SharedPreferencesManager.getInstance().setIntroShown(true)
        SharedPreferencesManager.getInstance().setMemberLogin("guid-1", "token-1")
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        return shadowOf(app).nextStartedActivity
    }

    private fun Activity.forumList() = findViewById<RecyclerView>(R.id.forum_recyclerView)
    /**
     * Yields an empty list when the recycler or a ForumListAdapter is missing, and keeps only
     * Article items, dropping any other row kinds.
     */
    private fun Activity.shownArticles() = (forumList()?.adapter as? ForumListAdapter)?.currentList.orEmpty()
        .mapNotNull { (it as? ForumListItem.Article)?.article }

    /**
     * The third field is 1_700_000_000 plus the id, so it rises with the id; newest first
     * therefore means id descending.
     */
    private fun article(id: Long, stockId: String = "2330", channelId: Long = 1L) =
        OceanArticleRecord(id, channelId, 1_700_000_000L + id, "", stockTags = listOf(StockTag(stockId, stockId)), content = "文章$id")

    private fun openStockForum(): StockBargainingChipActivity = Robolectric.buildActivity(StockBargainingChipActivity::class.java,
        StockBargainingChipActivity.createIntent(app, "2330", "台積電", SubPageTab.Forum)).setup().get()

    @Test
    fun theNewsTabOpensOnTheForumNewestFirstScrollingLoadsTheNextPageAndMostLikedReordersIt() {
        // All 25 articles are in the first breaking-news channel, which the news tab lists.
        articles += (1L..25L).map { article(it, channelId = NewsListViewModel.BREAKING_NEWS_CHANNEL_IDS.first()) }
        // Article 3 gets two likes and article 7 gets one; every other article has none.
        articles.first { it.articleId == 3L }.likedBy += setOf("token-2", "token-3")
        articles.first { it.articleId == 7L }.likedBy += "token-2"
        val main = Robolectric.buildActivity(MainPageActivity::class.java, signIn()).setup().get()
        // Selects the tab at the NEWS position in the default tab order.
        main.findViewById<TabLayout>(R.id.mainpage_tabLayout).getTabAt(MainPageType.DEFAULT_MAIN_TYPES.indexOf(MainPageType.NEWS))!!.select()
        waitUntil { main.shownArticles().size == 20 }
        // The first page holds 20 articles, ids 25 down to 6.
        assertEquals((25L downTo 6L).toList(), main.shownArticles().map { it.articleId })

        // Scrolling well past the end loads the next page, which adds ids 5 down to 1.
        main.forumList().scrollBy(0, 100_000)
        waitUntil { main.shownArticles().size == 25 }
        assertEquals((25L downTo 1L).toList(), main.shownArticles().map { it.articleId })

        main.findViewById<View>(R.id.forum_popular_radioButton).performClick()
        waitUntil { main.shownArticles().firstOrNull()?.articleId == 3L }
        // Most-liked puts 3 (two likes) and 7 (one) first, then the rest newest first. With 20
        // rows that leaves 25 down to 8.
        assertEquals(listOf(3L, 7L) + (25L downTo 8L), main.shownArticles().map { it.articleId })
    }

    @Test
    fun theStockPagesForumTabListsThatStocksArticlesAndAReplyPostedOnOneShowsInItsReplies() {
        // The channel is owned by token-1, the signed-in member's token.
        channels += ChannelRecord(1L, "amy", ownerToken = "token-1")
        articles += listOf(article(1L), article(2L, stockId = "2317"), article(3L))
        signIn()
        val page = openStockForum()
        waitUntil { page.shownArticles().size == 2 && page.forumList().findViewHolderForAdapterPosition(0) != null }
        // Only articles tagged 2330 appear, newest first: 3 then 1. Article 2 is tagged 2317.
        assertEquals(listOf(3L, 1L), page.shownArticles().map { it.articleId })

        // The row click starts ArticleActivity, which is built from the intent the application
        // recorded.
        page.forumList().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val articlePage = Robolectric.buildActivity(ArticleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        articlePage.findViewById<EditText>(R.id.article_input_editText).setText("我也看好")
        // The reply is sent by dispatching a raw ACTION_DOWN to the reply view, not by
        // performClick.
        articlePage.findViewById<View>(R.id.reply_article_imageView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val rows = { (articlePage.findViewById<RecyclerView>(R.id.single_article_content_recyclerView).adapter as ArticleAdapter).currentList }
        waitUntil { rows().filterIsInstance<ArticleRow>().size == 2 }
        // Two article rows: the opened article's content, then the reply.
        assertEquals(listOf("文章3", "我也看好"), rows().filterIsInstance<ArticleRow>().map { it.content })
    }

    @Test
    fun aMemberWhoMayNotPostOpensAnArticleWithNoDialogAndFocusingTheReplyFieldAsksToBindOnce() {
        // The channel belongs to token-2 while the member signs in with token-1.
        channels += ChannelRecord(1L, "amy", ownerToken = "token-2")
        articles += article(1L)
        signIn()
        val page = Robolectric.buildActivity(ArticleActivity::class.java, ArticleActivity.createIntent(app, 1L, "forum")).setup().get()
        waitUntil { (page.findViewById<RecyclerView>(R.id.single_article_content_recyclerView).adapter?.itemCount ?: 0) > 0 }
        // Just opening the article shows no dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size)

        page.findViewById<EditText>(R.id.article_input_editText).requestFocus()
        waitUntil { ShadowDialog.getShownDialogs().isNotEmpty() }
        // One more second of looper time, so a second dialog would show up if focusing raised one
        // twice; exactly one title must be listed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(getBindCellphoneDialogTitle(FORUM_TYPE_REPLY)),
            ShadowDialog.getShownDialogs().map { it.findViewById<TextView>(R.id.title_textView).text.toString() })
    }

    @Test
    fun aMemberWithoutABoundCellphoneWhoAsksAQuestionIsStoppedByTheCheck() {
        // The member has 5 points but no bound cellphone.
        channels += ChannelRecord(1L, "amy", ownerToken = "token-1", cellphoneBound = false, points = 5)
        signIn()
        val page = openStockForum()
        waitUntil { page.findViewById<View>(R.id.forum_ask_question_textView).visibility == View.VISIBLE }
        page.findViewById<View>(R.id.forum_ask_question_textView).performClick()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(getBindCellphoneDialogTitle(FORUM_TYPE_ASK), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title_textView).text.toString())
        // The check stops the flow before any ask page is started.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aMemberWithABoundCellphoneAsksAQuestionItsRewardPaidInShoppingCoinsAndItShowsInTheList() {
        // Keeps the stored channel so its points can be read after the question is posted.
        val channel = ChannelRecord(1L, "amy", ownerToken = "token-1", points = 5).also { channels += it }
        signIn()
        val page = openStockForum()
        waitUntil { page.findViewById<View>(R.id.forum_ask_question_textView).visibility == View.VISIBLE }
        page.findViewById<View>(R.id.forum_ask_question_textView).performClick()
        var askIntent: Intent? = null
        // Captures the started intent so it can build the ask page and later be handed back with
        // the result.
        waitUntil { shadowOf(app).nextStartedActivity?.also { askIntent = it } != null }
        val ask = Robolectric.buildActivity(AskQuestionActivity::class.java, askIntent).setup().get()
        ask.findViewById<EditText>(R.id.questionInputEditText).setText("台積電還能買嗎？")
        ask.findViewById<View>(R.id.createQuestionTextView).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { ask.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(ask).resultCode)
        // The channel's 5 points are spent as the question's bonus, leaving 0.
        assertEquals(0, channel.points)

        // Returns RESULT_OK to the stock page for the ask intent, after which the new question
        // appears in its list.
        shadowOf(page).receiveResult(askIntent, Activity.RESULT_OK, null)
        waitUntil { page.shownArticles().isNotEmpty() }
        val question = page.shownArticles().single() as Article.Question
        // The listed question carries the typed text and the full 5-point bonus.
        assertEquals("台積電還能買嗎？" to 5, question.info.content to question.question.bonusPoint)
    }
}

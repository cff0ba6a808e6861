/*
 * Turns an incoming deep link into an Intent for the screen named by its page query parameter.
 * Each enum constant reads its own query parameters from the Uri, converts them to the typed
 * arguments of a RedirectPage variant, fills in defaults for absent values and calls getIntent on
 * it. getDeepLinkPageByName picks the constant from the page value. A null result means the link
 * lacks data that the destination requires.
 */
package com.privovio.chipk.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.privovio.chipk.fcm.RedirectPage
import com.privovio.chipk.screen.indexbargainingchip.tab.IndexTab
import com.privovio.chipk.screen.leaderboard.LeaderboardTab
import com.privovio.chipk.screen.mainpage.customGroup.setting.CustomGroupMode
import com.privovio.chipk.screen.mainpage.index.IndexPage
import com.privovio.chipk.screen.mainpage.index.IndexSubpage
import com.privovio.chipk.screen.mainpage.news.NewsTab
import com.privovio.chipk.screen.mainpage.recommendStock.PickStockPageType
import com.privovio.chipk.screen.stockbargainingchip.SubPageTab

/**
 * Key whose value selects the enum constant; DeepLinkUtils reads it before any other parameter.
 */
internal const val PAGE_PARAMETER_KEY = "page"
private const val STOCK_PARAMETER_KEY = "stockid"
private const val STOCK_NAME_PARAMETER_KEY = "stockname"
const val SUB_PAGE_PARAMETER_KEY = "subpage"

private const val CHANNEL_ID_PARAMETER_KEY = "channelid"
private const val URL_PARAMETER_KEY = "url"
private const val NEED_LOGIN_PARAMETER_KEY = "needlogin"
private const val ARTICLE_ID_PARAMETER_KEY = "articleid"
private const val SECTOR_ID_PARAMETER_KEY = "sectorId"
private const val SECTOR_NAME_PARAMETER_KEY = "sectorName"
private const val MEMBER_ID_PARAMETER_KEY = "memberid"
private const val PAIDVIDEO_ID_PARAMETER_KEY = "paidVideoId"
private const val ROOM_ID_PARAMETER_KEY = "roomid"
private const val ROOM_NAME_PARAMETER_KEY = "roomname"

enum class DeepLinkPage {
    STOCK {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // stockid is required, so without it no Intent is built; a missing stockname becomes
            // an empty string.
            val stockId = deepLink.getQueryParameter(STOCK_PARAMETER_KEY) ?: return null
            val stockName = deepLink.getQueryParameter(STOCK_NAME_PARAMETER_KEY).orEmpty()
            // toInt throws NumberFormatException for non-numeric text such as subpage=abc; callers
            // of this enum must be ready for it.
            val subPage = deepLink.getQueryParameter(SUB_PAGE_PARAMETER_KEY)?.toInt() ?: 0
            // Numbers that SubPageTab.fromValue doesn't recognise fall back to Realtime, e.g.
            // subpage=99 opens the realtime tab.
            val subpageTab = SubPageTab.fromValue(subPage) ?: SubPageTab.Realtime
            return RedirectPage.Stock(stockId, stockName, subpageTab).getIntent(context)
        }
    },
    SELECT {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            val subPage = deepLink.getQueryParameter(SUB_PAGE_PARAMETER_KEY)?.toInt() ?: 0
            // An absent subpage gives 0, which, like any value outside 1..4, opens BULL; subpage=3
            // opens FEATURED.
            val pickStockPageType = when (subPage) {
                1 -> PickStockPageType.BEAR
                2 -> PickStockPageType.LEADER_BOARD
                3 -> PickStockPageType.FEATURED
                4 -> PickStockPageType.FOCUS
                else -> PickStockPageType.BULL
            }
            return RedirectPage.RecommendStock(pickStockPageType, 0).getIntent(context)
        }
    },
    INDEX {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            val subPageParam = deepLink.getQueryParameter(SUB_PAGE_PARAMETER_KEY)
            // An absent, non-numeric or unrecognised subpage all fall back to TaiwanIndex, so this
            // constant never returns null. Unlike STOCK it uses toIntOrNull, so subpage=abc
            // doesn't throw.
            val subpage = if (subPageParam != null) {
                subPageParam.toIntOrNull()?.let { value ->
                    IndexSubpage.fromDeepLinkValue(value) ?: IndexSubpage.TaiwanIndex
                } ?: IndexSubpage.TaiwanIndex
            } else {
                IndexSubpage.TaiwanIndex
            }

            return RedirectPage.Index(IndexPage.Index(subpage), false).getIntent(context)
        }

    },
    PERSON {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // A missing channelid becomes 0; a non-numeric one makes toLong throw
            // NumberFormatException.
            val channelId = deepLink.getQueryParameter(CHANNEL_ID_PARAMETER_KEY)?.toLong() ?: 0L
            return RedirectPage.PersonalChannel(channelId, "DeepLink").getIntent(context)
        }

    },
    FREELIVE {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // roomid and roomname are optional and default to 0 and an empty string; the flag
            // passed to Live is always true here.
            val roomId = deepLink.getQueryParameter(ROOM_ID_PARAMETER_KEY)?.toInt() ?: 0
            val roomName = deepLink.getQueryParameter(ROOM_NAME_PARAMETER_KEY) ?: ""
            return RedirectPage.Live(roomId, roomName, true).getIntent(context)
        }

    },
    WEB {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            val url = deepLink.getQueryParameter(URL_PARAMETER_KEY)
            // String.toBoolean is true only for "true" in any letter case, so needlogin=1 or
            // needlogin=yes both mean false.
            val needLogin = deepLink.getQueryParameter(NEED_LOGIN_PARAMETER_KEY)?.toBoolean()
                ?: false
            // url is required; without it no Intent is built.
            return if (url != null) {
                RedirectPage.Web(url, needLogin, "DeepLink").getIntent(context)
            } else {
                null
            }
        }
    },
    DISCUSSION {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // toLongOrNull makes a missing or non-numeric articleid yield null instead of
            // throwing.
            val articleId = deepLink.getQueryParameter(ARTICLE_ID_PARAMETER_KEY)?.toLongOrNull()
            return if (articleId != null) {
                RedirectPage.Article(articleId, "DeepLink").getIntent(context)
            } else {
                null
            }
        }
    },
    PAIDVIDEO {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // Query keys are matched case-sensitively, so the link must spell paidVideoId exactly;
            // a missing or non-numeric id gives null.
            val videoId = deepLink.getQueryParameter(PAIDVIDEO_ID_PARAMETER_KEY)?.toLongOrNull()
            return if (videoId != null) {
                return RedirectPage.PaidVideo(videoId, true).getIntent(context)
            } else {
                null
            }
        }
    },
    MYSTOCK {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            val subPage = deepLink.getQueryParameter(SUB_PAGE_PARAMETER_KEY)
            // Only the exact strings realtime and afterhour select a mode; anything else,
            // including absence, passes null to CustomGroup.
            val customGroupMode = when (subPage) {
                "realtime" -> CustomGroupMode.REALTIME
                "afterhour" -> CustomGroupMode.AFTER_HOURS
                else -> null
            }
            return RedirectPage.CustomGroup(customGroupMode).getIntent(context)
        }
    },
    SECTOR {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // Required parameter sectorId, N/A can't get into the page.
            val sectorId = deepLink.getQueryParameter(SECTOR_ID_PARAMETER_KEY) ?: return null
            val sectorName = deepLink.getQueryParameter(SECTOR_NAME_PARAMETER_KEY) ?: ""
            // An empty value such as sectorId= is rejected too, so both an absent and a blank id
            // give null.
            return if (sectorId.isNotEmpty()) {
                RedirectPage.Sector(sectorId, sectorName).getIntent(context)
            } else {
                null
            }
        }
    },
    ACTIVESTOCK {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // A missing or non-numeric subpage becomes 0 before LeaderboardTab.fromDeepLinkValue
            // maps it.
            val subPage = deepLink.getQueryParameter(SUB_PAGE_PARAMETER_KEY)?.toIntOrNull() ?: 0
            val leaderboardTab = LeaderboardTab.fromDeepLinkValue(subPage)
            return RedirectPage.StockLeaderboard(leaderboardTab).getIntent(context)
        }

    },
    ADDBROKER {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // The Uri is ignored, so every link of this page opens the same screen.
            return RedirectPage.ImportBroker().getIntent(context)
        }

    },
    SHARECONNECTION {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // memberid is passed through unchanged and is null when absent.
            val memberId = deepLink.getQueryParameter(MEMBER_ID_PARAMETER_KEY)
            return RedirectPage.ReferralReward(memberId).getIntent(context)
        }
    },
    NEWS {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            val subPage = deepLink.getQueryParameter(SUB_PAGE_PARAMETER_KEY)
            // Matching is exact and case-sensitive; absent or unknown values open NewsForum, the
            // same tab as hotTopic.
            val newsTab = when (subPage) {
                "todayNews" -> NewsTab.DailyHeadline
                "hotTopic" -> NewsTab.NewsForum
                "report" -> NewsTab.ResearchReport
                "blog" -> NewsTab.Note
                else -> NewsTab.NewsForum
            }
            return RedirectPage.News(newsTab).getIntent(context)
        }
    },
    INDEXCONTENT {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // A non-numeric subpage throws from toInt; numbers outside 0..9 open Contribution, the
            // same tab as 9.
            val subPage = deepLink.getQueryParameter(SUB_PAGE_PARAMETER_KEY)?.toInt() ?: 0
            val indexTab = when (subPage) {
                0 -> IndexTab.Realtime("\u5373\u6642")
                1 -> IndexTab.Forum
                2 -> IndexTab.IndexKLine("K\u7dda")
                3 -> IndexTab.ChipAnalysis
                4 -> IndexTab.Foreign
                5 -> IndexTab.MainForce
                6 -> IndexTab.Government
                7 -> IndexTab.SecuritiesLending
                8 -> IndexTab.Change
                9 -> IndexTab.Contribution
                else -> IndexTab.Contribution
            }
            return RedirectPage.IndexContent(indexTab).getIntent(context)
        }
    }, GRANDTOTALLOGINREWARD {
        override fun getTargetIntent(context: Context, deepLink: Uri): Intent? {
            // The Uri is ignored, so every such link opens the login reward screen.
            return RedirectPage.LoginReward().getIntent(context)
        }
    };


    /**
     * Returns null when the link lacks a value the destination needs; may throw
     * NumberFormatException where a numeric parameter is parsed with toInt or toLong.
     */
    abstract fun getTargetIntent(context: Context, deepLink: Uri): Intent?

    companion object {
        // Uppercases the page value without regard to locale, so page=stock and page=Stock both
        // match STOCK; an unknown name makes valueOf throw IllegalArgumentException.
        @Throws(IllegalArgumentException::class)
        fun getDeepLinkPageByName(name: String): DeepLinkPage = valueOf(name.uppercase())
    }
}

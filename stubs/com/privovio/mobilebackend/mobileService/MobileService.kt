// Stand-in for the maker's mobilebackend library: the mobile web service, answered in process from the stand-in server's records.
package com.privovio.mobilebackend.mobileService

import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import com.privovio.mobilebackend.mobileService.model.PictureType
import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.StockTrade
import com.privovio.mobilebackend.mobileService.model.DealDetailResponse
import com.privovio.mobilebackend.mobileService.model.DealInfoSet
import com.privovio.mobilebackend.mobileService.model.ResponseAccessToken
import com.privovio.mobilebackend.mobileService.model.ResponseStockPicture
import io.reactivex.Single
import java.util.UUID
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import standin.StandInServer

interface MobileService {
    /** A one-time token that signs the member in on the maker's web pages. */
    fun getAccessToken(guid: String, authToken: String, appId: Int): Single<Response<ResponseAccessToken>>

    /** The address of a stock's chart picture of [type], for a signed-in member. */
    fun getStockPicture(memId: String, authToken: String, stockId: String, type: PictureType, appId: Int): Single<ResponseStockPicture>
    /** A stock's trades of the day, newest first: [count] trades at or before [timeCode] (0: from the newest). */
    fun getDealDetail(guid: String, authToken: String, appId: Int, commKey: String, timeCode: Long, count: Int): Single<DealDetailResponse>
}

/** An access token handed to a member. */
data class AccessTokenRecord(val guid: String, val appId: Int, val accessToken: String)

/** [baseUrl] is a setting: where the maker's web pages are served. */
class MobileServiceStandIn(private val baseUrl: HttpUrl) : MobileService {

    override fun getAccessToken(guid: String, authToken: String, appId: Int): Single<Response<ResponseAccessToken>> =
        Single.fromCallable {
            val request = Request.Builder()
                .url(baseUrl.newBuilder().addPathSegments("datasite/Ashx/AccessToken.ashx").build()).build()
            val member = StandInServer.table<Member>(LoginHelper.MEMBERS)
                .firstOrNull { it.guid == guid && it.authToken == authToken && authToken.isNotEmpty() }
            if (member == null) {
                Response.error("".toResponseBody(), raw(request, 401))
            } else {
                val record = AccessTokenRecord(guid, appId, UUID.randomUUID().toString())
                StandInServer.table<AccessTokenRecord>(ACCESS_TOKENS).add(record)
                Response.success(ResponseAccessToken(record.accessToken), raw(request, 200))
            }
        }

    override fun getStockPicture(memId: String, authToken: String, stockId: String, type: PictureType, appId: Int): Single<ResponseStockPicture> =
        Single.fromCallable {
            StandInServer.table<Member>(LoginHelper.MEMBERS)
                .firstOrNull { it.guid == memId && it.authToken == authToken && authToken.isNotEmpty() }
                ?: throw IllegalStateException("not signed in")
            ResponseStockPicture(
                baseUrl.newBuilder().addPathSegments("chart/picture").addQueryParameter("type", type.name)
                    .addQueryParameter("stockId", stockId).build().toString()
            )
        }

    override fun getDealDetail(guid: String, authToken: String, appId: Int, commKey: String, timeCode: Long, count: Int): Single<DealDetailResponse> =
        Single.fromCallable {
            val trades = StandInServer.table<StockTrade>(ChipKService.TRADES).toList().filter { it.stockId == commKey }.sortedBy { it.time }
            var running = 0L
            val deals = trades.map { running += it.lots; DealInfoSet(it.time, it.price, it.lots, running, it.ask, it.bid) }.reversed()
            val page = deals.filter { timeCode == 0L || it.tickTime <= timeCode }.take(count)
            DealDetailResponse(page.lastOrNull()?.tickTime ?: timeCode, page)
        }

    private fun raw(request: Request, code: Int) = okhttp3.Response.Builder()
        .request(request).protocol(Protocol.HTTP_1_1).code(code).message("").build()

    companion object {
        const val ACCESS_TOKENS = "access_tokens"
    }
}

// Stand-in for the maker's live market-data servers: a WebSocket and a history web service on 127.0.0.1 over StandInServer's records.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * One row of market data: the column [values] of channel [dataType] for stock [key]; [serial] orders the rows.
 */
data class MarketRow(val dataType: String, val key: String, val serial: Long, val values: List<String>)

/**
 * A history query the web service answered.
 */
data class HistoryQuery(val query: String, val dataType: String, val param: String)

/**
 * Socket frames are JSON. A subscribe request {"Action":"Subscribe","DataType","ProviderType","ColumnNames",
 * "KeyNamePath","Value"} is answered with the same fields plus "Success" and, when accepted, "ProviderId";
 * {"Action":"Unsubscribe","ProviderId"} likewise. A subscription is refused unless its value is empty
 * (the whole channel) or a stock in [STOCKS], given as it is or as a JSON request naming it in "Commodity".
 * Data frames are [providerId, [column values]].
 */
class LiveMarketServer {
    private val gson = Gson()
    private val server = MockWebServer()
    private val sockets = CopyOnWriteArrayList<WebSocket>()
    private val subscriptions = ConcurrentHashMap<Long, Subscription>()
    private val providerIds = AtomicLong()

    private class Subscription(val socket: WebSocket, val dataType: String, val value: String)

    val webSocketUrl: String get() = server.url("/").toString().replaceFirst("http", "ws")

    val baseUrl: String get() = server.url("/").toString()

    val openSockets: Int get() = sockets.size

    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.getHeader("Upgrade") == "websocket") {
                    MockResponse().withWebSocketUpgrade(listener)
                } else {
                    MockResponse().setBody(gson.toJson(answer(request)))
                }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    fun shutdown() = server.shutdown()

    /**
     * Adds [row] to the records and pushes it to the sockets subscribed to its channel and stock.
     */
    fun publish(row: MarketRow) {
        StandInServer.table<MarketRow>(ROWS).add(row)
        subscriptions.forEach { (providerId, it) ->
            if (it.dataType == row.dataType && (it.value.isEmpty() || stockOf(it.value) == row.key)) {
                it.socket.send(gson.toJson(listOf(providerId, row.values)))
            }
        }
    }

    /**
     * Sends [text] as it is to every open socket.
     */
    fun send(text: String) = sockets.forEach { it.send(text) }

    /**
     * Closes every connection as a failing server does (code 1011, internal error).
     */
    fun dropConnections() = sockets.forEach { it.close(1011, "server error") }

    private fun stockOf(value: String): String =
        if (value.startsWith("{")) gson.fromJson(value, JsonObject::class.java)["Commodity"].asString else value

    private fun rows(dataType: String): List<MarketRow> = StandInServer.table<MarketRow>(ROWS)
        .let { synchronized(it) { it.filter { row -> row.dataType == dataType } } }

    private fun answer(request: RecordedRequest): List<List<String>> {
        val query = request.requestUrl!!.pathSegments.last()
        val body = gson.fromJson(request.body.readUtf8(), JsonObject::class.java)
        val dataType = body["dataType"].asString
        val param = body["param"]?.asString.orEmpty()
        StandInServer.table<HistoryQuery>(QUERIES).add(HistoryQuery(query, dataType, param))
        val rows = when (query) {
            "target" -> gson.fromJson(param, Array<String>::class.java).map(::stockOf).toSet()
                .let { keys -> rows(dataType).filter { it.key in keys }.sortedBy { it.serial } }
            "otherquery" -> gson.fromJson(param, JsonObject::class.java).let { page ->
                rows(dataType)
                    .filter { it.key == page["CommKey"].asString && it.serial < page["SerialNumber"].asLong }
                    .sortedByDescending { it.serial }
                    .take(page["Count"].asInt)
            }
            "multiple" -> rows(dataType).filter { it.key == stockOf(param) }.sortedBy { it.serial }
            else -> rows(dataType).sortedBy { it.serial }
        }
        return rows.map { it.values }
    }

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets += webSocket
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val request = gson.fromJson(text, JsonObject::class.java)
            when (request["Action"].asString) {
                "Subscribe" -> {
                    val value = request["Value"].asString
                    val stocks = StandInServer.table<String>(STOCKS)
                    val accepted = value.isEmpty() || synchronized(stocks) { stockOf(value) in stocks }
                    request.addProperty("Success", accepted)
                    if (accepted) {
                        val providerId = providerIds.incrementAndGet()
                        subscriptions[providerId] = Subscription(webSocket, request["DataType"].asString, value)
                        request.addProperty("ProviderId", providerId)
                    }
                }
                "Unsubscribe" -> request.addProperty(
                    "Success",
                    subscriptions.remove(request["ProviderId"].asLong) != null
                )
            }
            webSocket.send(request.toString())
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, reason)
            closed(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed(webSocket)

        private fun closed(webSocket: WebSocket) {
            sockets -= webSocket
            subscriptions.values.removeAll { it.socket == webSocket }
        }
    }

    companion object {
        /** [MarketRow]s the server holds. */
        const val ROWS = "market_rows"

        /** Stock codes a subscription may name. */
        const val STOCKS = "market_stocks"

        /** [HistoryQuery]s the web service answered. */
        const val QUERIES = "market_history_queries"
    }
}

// Stand-in for the maker's notification web service (mobilebackend NotificationApi): HTTP on 127.0.0.1 over StandInServer's records.
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.privovio.loginlibrary.util.LoginHelper
import com.privovio.loginlibrary.util.Member
import java.net.InetAddress
import java.net.URLDecoder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/** Whether a member wants pushes of a kind (table [NotificationServer.PUSH_SETTINGS]); a kind never set is on. */
data class PushSetting(val guid: String, val pushType: String, val isNeedPush: Boolean)

/**
 * Answers GetIsNeedPushListByPushType (JSON or form body) and SetIsNeedPushByPushType for the member whose
 * token the Authorization header carries (401 otherwise).
 */
object NotificationServer {
    const val PUSH_SETTINGS = "push_settings"

    private val gson = Gson()
    private var server: MockWebServer? = null

    /** The server's address, started on first use. */
    @get:Synchronized
    val url: String
        get() = (server ?: MockWebServer().also {
            it.dispatcher = dispatcher
            it.start(InetAddress.getLoopbackAddress(), 0)
            server = it
        }).url("/").toString()

    private val dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val body = request.body.readUtf8()
            val fields: JsonObject = if (request.getHeader("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded")) {
                form(body)
            } else {
                gson.fromJson(body, JsonObject::class.java)
            }
            val guid = fields["Guid"].asString
            val token = request.getHeader("Authorization").orEmpty()
            if (StandInServer.table<Member>(LoginHelper.MEMBERS).none { it.guid == guid && it.authToken == token && token.isNotEmpty() }) {
                return MockResponse().setResponseCode(401)
            }
            val settings = StandInServer.table<PushSetting>(PUSH_SETTINGS)
            return when (request.requestUrl!!.pathSegments.last()) {
                "GetIsNeedPushListByPushType" -> {
                    val result = fields["PushTargetList"].asJsonArray.map { it.asString }.map { type ->
                        val on = synchronized(settings) { settings.lastOrNull { it.guid == guid && it.pushType == type } }?.isNeedPush ?: true
                        mapOf("PushTargetType" to type, "IsNeedPush" to on)
                    }
                    MockResponse().setBody(gson.toJson(mapOf("Result" to result)))
                }
                "SetIsNeedPushByPushType" -> {
                    settings.add(PushSetting(guid, fields["PushTargetType"].asString, fields["IsNeedPush"].asBoolean))
                    MockResponse().setBody("{}")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    private fun form(body: String) = JsonObject().apply {
        val list = com.google.gson.JsonArray()
        body.split('&').filter { it.isNotEmpty() }.forEach {
            val (key, value) = it.split('=', limit = 2).map { part -> URLDecoder.decode(part, "UTF-8") }
            if (key == "PushTargetList") list.add(value) else addProperty(key, value)
        }
        add("PushTargetList", list)
    }
}

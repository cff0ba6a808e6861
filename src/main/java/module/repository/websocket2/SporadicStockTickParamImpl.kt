/*
 * Builds the request parameter for each Api kind from commKey. Normal query, target and WebSocket
 * requests get the bare commKey, history requests get a JSON body, and any other Api kind throws
 * IllegalArgumentException.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.remote.Api
import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.mobilebackend.JsonParser
import org.koin.core.KoinComponent
import org.koin.core.get

class SporadicStockTickParamImpl(
    val commKey: String,
) : IHistoryParam, KoinComponent {
    override fun getParam(api: Api): String {
        return when (api) {
            is Api.OtherQuery.Normal -> {
                return commKey
            }
            is Api.OtherQuery.History -> {
                // 歷史資料, 當沒資料的時候, 用一個極大的數字去做
                val startSN: Int = (api.lastBase as? SporadicStockTick)?.serialNumber ?: Int.MAX_VALUE
                // JsonParser is resolved through Koin on each history call.
                val jsonParser: JsonParser = get()
                jsonParser.toJson(
                    SporadicStockTickRequestValue(
                        commKey = commKey,
                        serialNumber = startSN,
                        dataCount = api.count
                    )
                )
            }
            is Api.Target -> {
                return commKey
            }
            is Api.WebSocket -> {
                return commKey
            }
            else -> throw IllegalArgumentException("Not use param.")
        }
    }

    override val target: String
        get() = commKey
}

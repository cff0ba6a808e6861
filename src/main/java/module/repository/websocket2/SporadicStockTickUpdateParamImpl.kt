/*
 * Builds the JSON request body for paging tick-by-tick trade history from a starting tick. It
 * wraps the most recent tick, which serves as both the paging base and the target key. `get` picks
 * the starting tick by use case and serializes its commKey and serialNumber, plus the requested
 * count, through a JsonParser resolved from Koin.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.remote.UpdateParam
import com.privovio.additionalinformation.model.remote.UpdateUseCase
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.mobilebackend.JsonParser
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * 逐筆分頁處理
 */
class SporadicStockTickUpdateParamImpl(
    private val lastTick: SporadicStockTick
) : UpdateParam, KoinComponent {
    override val lastBase: ChannelEvent.Message.Base get() = lastTick

    override fun get(useCase: UpdateUseCase): String {
        // Head paging always starts from lastTick. Middle paging starts from the use case's
        // startBase instead, so the two branches differ only in which tick supplies commKey and
        // serialNumber.
        return when (useCase) {
            is UpdateUseCase.HistoryFromHead -> {
                /**
                 * 從 head 讀取，以最後一筆逐筆成交為起點
                 */
                get<JsonParser>().toJson(
                    SporadicStockTickRequestValue(
                        commKey = lastTick.commKey,
                        serialNumber = lastTick.serialNumber,
                        dataCount = useCase.nextCount
                    )
                )
            }
            is UpdateUseCase.HistoryFromMiddle -> {
                /**
                 * 以 middle 讀取，起點不是逐筆成交時回傳空字串
                 */
                val tick = useCase.startBase as? SporadicStockTick
                    ?: return ""
                // Reached only when startBase is a SporadicStockTick. Any other base type has
                // already returned an empty string, which the caller receives in place of JSON.
                get<JsonParser>().toJson(
                    SporadicStockTickRequestValue(
                        commKey = tick.commKey,
                        serialNumber = tick.serialNumber,
                        dataCount = useCase.nextCount
                    )
                )
            }
        }
    }

    /**
     * The target is lastTick's commKey, which stays fixed for this object's lifetime because
     * lastTick is a val.
     */
    override val target: String get() = lastTick.commKey
}

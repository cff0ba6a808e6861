/*
 * Maps broker ids to broker names by reading the brokers' data table inside rxSingle, so a fetch
 * failure becomes the Single's error.
 */
package module.usecase.brokeridmap

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/** Broker ids (券商代號, as the brokers' trade tables name them) to broker names. */
interface BrokerIdMapUseCase {
    fun getData(): Single<Map<String, String>>
}

/** Reads the brokers from the data-table (DTNO) service. */
class BrokerIdMapUseCaseImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson
) : BrokerIdMapUseCase {

    override fun getData(): Single<Map<String, String>> = rxSingle {
        val table = realTimeAfterMarketWeb.getDtno(CMD_CODE, "DTMode=0;", "", "", 0L).getOrThrow()
        // Each row becomes an id-to-name pair, and a missing field becomes an empty string. When
        // two rows share an id, associate keeps the later row's name.
        gson.fromJson<List<Map<String, String>>>(
            table.toJsonArrayString(),
            object : TypeToken<List<Map<String, String>>>() {}.type
        ).associate { it[BROKER_ID].orEmpty() to it[BROKER_NAME].orEmpty() }
    }

    companion object {
        /** The code gives no table for the brokers; this one is chosen here. */
        const val CMD_CODE = 15000302L
        const val BROKER_ID = "券商代號"
        const val BROKER_NAME = "券商名稱"
    }
}

/*
 * Fetches one fixed dataset from the after-market web service and parses it into a list of
 * ResponseMainForcePoured records.
 */
package module.repository.mainforcepoured

import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Single

import kotlinx.coroutines.rx2.rxSingle

class MainForcePouredRepositoryImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson,
) : MainForcePouredRepository {

    override fun getData(): Single<List<ResponseMainForcePoured>> {
        // Runs the suspending call lazily at subscription, so a failure rethrown by getOrThrow
        // reaches subscribers as onError.
        return rxSingle {
            // The JSON array result is turned back into a string, and Gson reads it with a
            // TypeToken so the generic list element type is kept.
            realTimeAfterMarketWeb.getDtno(
                5781927L,
                ";OrderFlds=4|D,2|D;SPMode=0;HideDTField=0;DTMode=0;",
                "",
                "",
                0L
            ).getOrThrow()
        }.map { jsonArray ->
            gson.fromJson(
                jsonArray.toJsonArrayString(),
                object : TypeToken<List<ResponseMainForcePoured>>() {}.type
            )
        }
    }
}

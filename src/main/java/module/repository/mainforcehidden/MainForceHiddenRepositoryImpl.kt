/*
 * Fetches one fixed dataset from the after-market web service and parses it into a list of
 * ResponseMainForceHidden records.
 */
package module.repository.mainforcehidden

import com.privovio.backend2.base.extension.toJsonArrayString
import com.privovio.backend2.realtimeaftermarket.service.RealTimeAfterMarketWeb
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.Single

import kotlinx.coroutines.rx2.rxSingle

class MainForceHiddenRepositoryImpl(
    private val realTimeAfterMarketWeb: RealTimeAfterMarketWeb,
    private val gson: Gson,
): MainForceHiddenRepository {

    override fun getData(): Single<List<ResponseMainForceHidden>> {
        // rxSingle runs the suspending call when the Single is subscribed, so a failure rethrown
        // by getOrThrow arrives as onError.
        return rxSingle {
            // A fixed dataset id and query options, with empty strings and 0L for the remaining
            // arguments.
            realTimeAfterMarketWeb.getDtno(
                5781903L,
                ";OrderFlds=35|D;SPMode=0;HideDTField=0;DTMode=0;",
                "",
                "",
                0L
            ).getOrThrow()
        }.map { jsonArray ->
            gson.fromJson(
                jsonArray.toJsonArrayString(),
                object : TypeToken<List<ResponseMainForceHidden>>() {}.type
            )
        }
    }
}

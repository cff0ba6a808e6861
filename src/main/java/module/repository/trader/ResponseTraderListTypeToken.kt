/*
 * Gson type token that keeps the full List<ResponseTrader> type for deserialization.
 */
package module.repository.trader

import com.privovio.mobilebackend.mobileService.model.ResponseTrader
import com.google.gson.reflect.TypeToken

internal class ResponseTraderListTypeToken : TypeToken<List<ResponseTrader>>()

/*
 * Caches recommended stocks under a key made of member guid, page, strategy index and day number.
 * A new day or another member therefore triggers a fresh request.
 */
package module.chipk.memorycache

import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.variable.RecommendStock
import com.privovio.mobilebackend.generalTools.ServerException
import module.SharedPreferencesManager

/** The stocks each pick strategy picked, by member, page and strategy, asked of the chip service once a day. */
object ChipkPickConditionStockCache {

    private val data = HashMap<String, ArrayList<RecommendStock>>()

    @JvmStatic
    fun getInstance() = this

    @Synchronized
    @Throws(ServerException::class)
    fun GetData(page: Int, index: Int): ArrayList<RecommendStock> {
        val preferences = SharedPreferencesManager.getInstance()
        val guid = preferences.memberGuidOrEmpty
        // The day is the count of whole days since the epoch in UTC, giving keys like "g1, 0, 2,
        // 19800". Entries from earlier days stay in the map until it is cleared.
        val key = listOf(guid, page, index, System.currentTimeMillis() / 86_400_000).joinToString()
        // When the service throws, nothing is stored and the error reaches the caller.
        return data.getOrPut(key) { ChipKService.getRecommendStock(guid, preferences.authTokenOrEmpty, page, index) }
    }

    @Synchronized
    fun clearMyChipKPickCache() = data.clear()
}

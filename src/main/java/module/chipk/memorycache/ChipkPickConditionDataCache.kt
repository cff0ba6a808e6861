/*
 * Caches the member's pick strategies together with the member guid they were fetched for. GetData
 * returns the cached list while that guid matches the current member and asks the service
 * otherwise. clearCache makes the next call ask again.
 */
package module.chipk.memorycache

import com.privovio.mobilebackend.chipk.ChipKService
import com.privovio.mobilebackend.chipk.variable.ChipkPickConditionInfo
import com.privovio.mobilebackend.generalTools.ServerException
import java.io.IOException
import java.security.cert.CertificateException
import module.SharedPreferencesManager
import org.json.JSONException

/** The signed-in member's own pick strategies, asked of the chip service once per member. */
object ChipkPickConditionDataCache {

    /**
     * The member the cached list belongs to; null until the first successful fetch.
     */
    private var guid: String? = null
    private var data: ArrayList<ChipkPickConditionInfo>? = null

    @JvmStatic
    fun getInstance() = this

    /**
     * The request runs inside the lock, so a second caller waits and then gets the cached list
     * instead of asking again.
     */
    @Synchronized
    @Throws(CertificateException::class, IOException::class, JSONException::class, ServerException::class)
    fun GetData(): ArrayList<ChipkPickConditionInfo> {
        val preferences = SharedPreferencesManager.getInstance()
        val memberGuid = preferences.memberGuidOrEmpty
        data?.takeIf { guid == memberGuid }?.let { return it }
        // A thrown error leaves the cached member and list unchanged.
        return ChipKService.getChipkPickCondition(memberGuid, preferences.authTokenOrEmpty)
            .also { guid = memberGuid; data = it }
    }

    @Synchronized
    fun clearCache() {
        guid = null
        data = null
    }
}

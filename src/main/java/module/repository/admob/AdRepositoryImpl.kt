/*
 * Passes ad list requests straight to AdService, with no caching, mapping or error handling of its
 * own.
 */
package module.repository.admob

import com.google.android.gms.ads.nativead.NativeAd
import io.reactivex.Flowable
import module.chipk.AdService

internal class AdRepositoryImpl(
    private val adService: AdService
) : AdRepository {

    /**
     * Get ad list
     *
     * @param id id
     * @return Flowable<List<NativeAd>>
     */
    override fun getAdList(id: String): Flowable<List<NativeAd>> {
        return adService.getAdList(id)
    }
}

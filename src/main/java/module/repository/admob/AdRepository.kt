package module.repository.admob

import com.google.android.gms.ads.nativead.NativeAd
import io.reactivex.Flowable

/**
 * Supplies native ads as a stream, so a list may be emitted more than once.
 */
interface AdRepository {
    /**
     * Get ad list
     *
     * @param id id
     * @return Flowable<List<NativeAd>>
     */
    fun getAdList(id: String): Flowable<List<NativeAd>>
}

/*
 * Hands the id to the ad repository and returns its Flowable unchanged, adding no transformation.
 */
package module.usecase.admob

import com.google.android.gms.ads.nativead.NativeAd
import io.reactivex.Flowable
import module.repository.admob.AdRepository

class AdUseCaseImpl(private val adRepository: AdRepository) : AdUseCase {
    override fun getAdList(id: String): Flowable<List<NativeAd>> {
        return adRepository.getAdList(id)
    }
}

/*
 * Contract for a stream of native ad lists selected by an id string.
 */
package module.usecase.admob

import com.google.android.gms.ads.nativead.NativeAd
import io.reactivex.Flowable

interface AdUseCase {
    fun getAdList(id: String): Flowable<List<NativeAd>>
}

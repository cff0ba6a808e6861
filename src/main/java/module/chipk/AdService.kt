/*
 * Caches one AdUnit per ad unit id. Each unit starts loading ads as soon as it is built, and
 * shares a growing list of the ads loaded so far with every subscriber.
 */
package module.chipk

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.jakewharton.rx.replayingShare
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers

class AdService(private val context: Context) {
    private val adUnitMap: MutableMap<String, AdUnit> = mutableMapOf()
    fun getAdList(id: String): Flowable<List<NativeAd>> {
        // A repeated id reuses the existing unit, so loading is not restarted.
        val adUnit = adUnitMap[id] ?: AdUnit(context,id).also {
            adUnitMap[id] = it
        }
        return adUnit.ad.subscribeOn(Schedulers.io())
    }


    private data class AdUnit(val context: Context, val unitId: String) {
        private var errorCount = 0

        companion object {
            private const val AD_COUNT = 5
            private const val AD_RETRY_COUNT = 3
        }

        private val processor = BehaviorProcessor.create<NativeAd>()
        /**
         * Each new ad is appended to a fresh copy of the previous list. replayingShare keeps one
         * upstream subscription and replays the latest list to late subscribers.
         */
        private val flowable = processor
            .scan(emptyList<NativeAd>()) { oldAds, newAd ->
               return@scan ArrayList<NativeAd>().apply {
                   addAll(oldAds)
                   add(newAd)
               }
            }
            .startWith(emptyList<NativeAd>())
            .replayingShare()
        private val adLoader = AdLoader.Builder(context, unitId).forNativeAd {
            processor.offer(it)
        }.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                errorCount += 1
                reload()
            }
        })
            .build()
        val ad get() = flowable

        init {
            reload()
        }

        private fun reload() {
            // errorCount is raised before this check, so the first load plus three retries run,
            // and the fourth failure stops reloading.
            if (errorCount <= AD_RETRY_COUNT) {
                adLoader.loadAds(AdRequest.Builder().build(), AD_COUNT)
            }

        }
    }
}

/*
 * Declares a source that emits the main-force-hidden display list once, as a Single.
 */
package module.usecase.mainforcehidden

import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcehidden.MainForceHiddenData

import io.reactivex.Single

/**
 * 主力暗吃
 */
interface MainForceHiddenUseCase {
    fun getData(): Single<List<MainForceHiddenData>>
}

/*
 * Declares a source that emits the main-force-poured display list once, as a Single.
 */
package module.usecase.mainforcepoured

import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured.MainForcePouredData

import io.reactivex.Single

/**
 * 主力暗倒
 */
interface MainForcePouredUseCase {
    fun getData(): Single<List<MainForcePouredData>>
}

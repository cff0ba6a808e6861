/*
 * Builds the main-force-poured list by fetching response rows and the full stock list, then
 * merging them through the mapper.
 */
package module.usecase.mainforcepoured

import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcepoured.MainForcePouredData

import io.reactivex.Single

import module.repository.mainforcepoured.MainForcePouredRepository
import module.usecase.stocknamemap.StockNameMappingUseCase

/**
 * 主力暗倒業務邏輯實作
 */
class MainForcePouredUseCaseImpl(
    private val mainForcePouredRepository: MainForcePouredRepository,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : MainForcePouredUseCase {

    override fun getData(): Single<List<MainForcePouredData>> {
        // zip waits for one value from each source before applying the mapper. An error from
        // either source fails the result.
        return Single.zip(
            mainForcePouredRepository.getData(),
            stockNameMappingUseCase.getAllStocks(),
            MainForcePouredMapper
        )
    }
}

/*
 * Builds the main-force-hidden list by fetching response rows and the full stock list, then
 * merging them through the mapper.
 */
package module.usecase.mainforcehidden

import com.privovio.chipk.screen.mainpage.recommendStock.official.featured.mainforcehidden.MainForceHiddenData

import io.reactivex.Single

import module.repository.mainforcehidden.MainForceHiddenRepository
import module.usecase.stocknamemap.StockNameMappingUseCase

/**
 * 主力暗吃業務邏輯實作
 */
class MainForceHiddenUseCaseImpl(
    private val mainForceHiddenRepository: MainForceHiddenRepository,
    private val stockNameMappingUseCase: StockNameMappingUseCase
) : MainForceHiddenUseCase {

    override fun getData(): Single<List<MainForceHiddenData>> {
        // zip waits for one value from each source before applying the mapper. An error from
        // either source fails the result.
        return Single.zip(
            mainForceHiddenRepository.getData(),
            stockNameMappingUseCase.getAllStocks(),
            MainForceHiddenMapper
        )
    }
}

package module.usecase.usa

import io.reactivex.Single

/**
 * 美股昨收價
 */
interface UsaPreviousPriceUseCase {

    /**
     * @param[stockIds] 股票id清單
     */
    operator fun invoke(stockIds: List<String>): Single<List<UsaPreviousPrice>>
}

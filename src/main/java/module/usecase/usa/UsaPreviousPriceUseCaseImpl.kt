/*
 * Fetches previous closing prices for a list of US stock ids through the injected repository and
 * drops any null entries from what it returns.
 */
package module.usecase.usa

import io.reactivex.Single
import module.repository.usa.UsaPreviousPriceRepository

class UsaPreviousPriceUseCaseImpl(
    private val usaPreviousPriceRepository: UsaPreviousPriceRepository,
) : UsaPreviousPriceUseCase {

    override fun invoke(stockIds: List<String>): Single<List<UsaPreviousPrice>> {
        // An empty id list never reaches the repository.
        return if (stockIds.isEmpty()) {
            Single.just(emptyList())
        } else {
            usaPreviousPriceRepository
                .getPreviousPrice(stockIds = stockIds)
                .map { prices ->
                    prices.filterNotNull()
                }
        }
    }
}

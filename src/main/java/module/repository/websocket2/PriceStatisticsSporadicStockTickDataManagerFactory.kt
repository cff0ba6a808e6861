/*
 * Creates data managers for PriceStatisticsSporadicStockTick subscriptions.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration

class PriceStatisticsSporadicStockTickDataManagerFactory : MultipleDataManager.Factory {
    override fun supportKClass() = listOf(PriceStatisticsSporadicStockTick::class)

    /**
     * Each call returns a new manager bound to the given configuration. Managers are not reused
     * between calls.
     */
    override fun getManager(configuration: SubscriptionConfiguration): MultipleDataManager =
        PriceStatisticsSporadicStockTickDataManager(configuration)
}

/*
 * Creates data managers for TickAveragePriceSporadicStockTick subscriptions.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration

class TickAveragePriceSporadicStockTickDataManagerFactory : MultipleDataManager.Factory {
    override fun supportKClass() = listOf(TickAveragePriceSporadicStockTick::class)

    /**
     * Each call returns a new manager built from the given configuration, so managers are not
     * shared between subscriptions.
     */
    override fun getManager(configuration: SubscriptionConfiguration): MultipleDataManager =
        TickAveragePriceSporadicStockTickDataManager(configuration)
}

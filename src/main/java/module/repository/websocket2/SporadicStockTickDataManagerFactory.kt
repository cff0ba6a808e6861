/*
 * Creates data managers for SporadicStockTick subscriptions, with a new manager for each
 * configuration.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration

class SporadicStockTickDataManagerFactory : MultipleDataManager.Factory {
    override fun supportKClass() = listOf(SporadicStockTick::class)

    override fun getManager(configuration: SubscriptionConfiguration): MultipleDataManager =
        SporadicStockTickDataManager(configuration)
}

/*
 * Creates data managers for CandlestickChartSporadicStockCommodity subscriptions. Each getManager
 * call builds a new manager around the given configuration.
 */
package module.repository.websocket2

import com.privovio.additionalinformation.model.datamanager.MultipleDataManager
import com.privovio.additionalinformation.model.subscription.SubscriptionConfiguration

class CandlestickChartSporadicStockCommodityDataManagerFactory : MultipleDataManager.Factory {
    /**
     * The classes listed here are the message types this factory declares support for.
     */
    override fun supportKClass() = listOf(CandlestickChartSporadicStockCommodity::class)

    override fun getManager(configuration: SubscriptionConfiguration): MultipleDataManager =
        CandlestickChartSporadicStockCommodityDataManager(configuration)
}

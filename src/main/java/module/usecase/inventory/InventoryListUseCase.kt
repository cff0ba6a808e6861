/*
 * Reads the stored broker inventories and turns them into per-stock holding totals or stock
 * profiles, each wrapped in an RxJava Single. Both public queries go through getInventories. It
 * reads brokers lazily inside Single.fromCallable, using only the broker whose brokerName equals
 * lastSeenBrokerName and otherwise falling back to every stored broker. getStockHoldingMap then
 * groups holdings by stock and holding type and sums the shares.
 */
package module.usecase.inventory

import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo.Inventory.InventoryDetail
import io.reactivex.Single
import module.SharedPreferencesManager
import module.usecase.stockprofile.StockProfile
import module.usecase.stockprofile.StockProfileUseCase

class InventoryListUseCase(
    private val stockProfileUseCase: StockProfileUseCase,
    private val inventoryEncryption: InventoryEncryption,
) {

    /**
     * Flattens the nested map into one ShareHoldingState per stock and holding type, so a stock
     * with both Spot and MarginTrading holdings yields two states.
     */
    fun getShareHoldingStates(): Single<List<ShareHoldingState>> {
        return getInventories().map { inventories ->
            val map = getStockHoldingMap(inventories = inventories)
            map.flatMap { (stockId, stockHoldingMap) ->
                stockHoldingMap.map { item ->
                    ShareHoldingState(
                        stockId = stockId,
                        holdingType = item.key,
                        count = item.value
                    )
                }
            }
        }
    }

    /**
     * Brokers with null inventories add nothing. A stock held at several brokers appears once per
     * broker here and is merged later by stockId.
     */
    private fun getInventories(): Single<List<Inventory>> {
        return getBrokersFromSharedPreferences().map { brokers ->
            brokers.mapNotNull { it.inventories }.flatten()
        }
    }

    /**
     * 取得庫存股票清單
     */
    fun getInventoryStocks(): Single<List<StockProfile>> {
        return getInventories().flatMap { inventories ->
            val stockIds = inventories.map { it.stockId }.distinct()
            stockProfileUseCase.filterStock(stockIds = stockIds)
        }
    }

    private fun getBrokersFromSharedPreferences(): Single<List<BrokerImportedStatus>> {
        return Single.fromCallable {
            val lastSeenBrokerName = SharedPreferencesManager.getInstance().lastSeenBrokerName
            // When a broker matches, only that broker is used. Otherwise getCurrentInventory is
            // called a second time and every stored broker is returned.
            inventoryEncryption
                .getCurrentInventory()
                .firstOrNull { it.brokerName == lastSeenBrokerName }
                ?.let(::listOf)
                ?: inventoryEncryption.getCurrentInventory()
        }
    }

    /**
     * Sums the held shares per stock and holding type
     */
    private fun getStockHoldingMap(inventories: List<Inventory>): Map<String, Map<HoldingType, Int>> {
        return inventories
            .groupBy { it.stockId }
            .mapValues { entry: Map.Entry<String, List<Inventory>> ->
                entry.value
                    .mapNotNull { it.inventoryDetails }
                    .flatten()
                    .groupBy {
                        // Codes 0 to 3 map to fixed holding types, and any other code lands in
                        // Unknown. A null share counts as 0, so code-0 details with shares 7 and
                        // null sum to Spot = 7.
                        when (it.tradingType) {
                            0 -> HoldingType.Spot
                            1 -> HoldingType.MarginTrading
                            2 -> HoldingType.ShortSelling
                            3 -> HoldingType.Esb
                            else -> HoldingType.Unknown
                        }
                    }
                    .mapValues { innerEntry: Map.Entry<HoldingType, List<InventoryDetail>> ->
                        innerEntry.value.sumOf { it.share ?: 0 }
                    }
            }
    }
}

/*
 * Builds the list of held stock positions with current prices and profit figures. getAssetStocks
 * runs two sources together: stock profiles from StockProfileUseCase, and raw positions read from
 * the stored inventory through InventoryEncryption, chosen by the last seen broker name kept in
 * SharedPreferencesManager. Once both succeed, filterStock keeps only three trade types and stocks
 * that have a profile, writes name and price fields onto each position in place, and computes
 * profit and profit rate. Callers only use getAssetStocks; the private helpers just feed it.
 */
package module.usecase.inventory

import com.privovio.chipk.screen.mainpage.inventory.asset.AssetStock
import com.privovio.chipk.screen.mainpage.inventory.asset.TradeType
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import module.SharedPreferencesManager
import module.usecase.stockprofile.StockProfile
import module.usecase.stockprofile.StockProfileUseCase

class InventoryAssetUseCase(
    private val stockProfileUseCase: StockProfileUseCase,
    private val inventoryEncryption: InventoryEncryption
) {
    private fun getStockProfile(): Single<List<StockProfile>> {
        return stockProfileUseCase.getStockProfile()
    }

    private fun getAssetStocksFromSp(): Single<List<AssetStock>> {
        // The body runs synchronously on subscription, and an exception from the preferences or
        // inventory store becomes the error of the returned Single.
        return Single.fromCallable {
            val spm = SharedPreferencesManager.getInstance()
            val lastSeenBrokerName = spm.getLastSeenBrokerName()

            // With a last seen broker, only that broker's inventory is used, and the method
            // returns inside this block even when that yields nothing, so other brokers are never
            // merged in.
            if (!lastSeenBrokerName.isNullOrEmpty()) {
                // find takes the first broker whose name matches, so a duplicated name hides later
                // entries; no match gives null and therefore an empty result.
                val importBrokerInventory = inventoryEncryption.getCurrentInventory().find {
                    it.brokerName == lastSeenBrokerName
                }?.inventories
                if (importBrokerInventory.isNullOrEmpty()) {
                    return@fromCallable emptyList<AssetStock>()
                } else {
                    val assetStocks: MutableList<AssetStock> = mutableListOf()
                    for (data in importBrokerInventory) {
                        // Null inventories and details without a trade cost are skipped; each
                        // remaining detail becomes its own AssetStock, so one stock can appear
                        // several times.
                        data?.inventoryDetails?.filter {
                            it.tradeCost != null
                        }?.forEach {
                            assetStocks.add(
                                AssetStock(
                                    tradeType = it.tradingType,
                                    stockId = data.stockId,
                                    tradeTotalCost = it.tradeCost ?: 0.0,
                                    amount = it.share,
                                    avgCost = it.avgCost,
                                    avgPrice = it.avgPrice,
                                    estimatedFee = it.estimatedFee,
                                    fee = it.fee
                                )
                            )
                        }
                    }
                    return@fromCallable assetStocks
                }
            }

            // Without a last seen broker, inventories of every broker are merged, skipping only
            // brokers whose importStatus is explicitly false; a null status still counts as
            // imported.
            val currentInventory = mutableListOf<InventoryInfo.Inventory>()
            val inventory = inventoryEncryption.getCurrentInventory()
            for (singleBrokerInventory in inventory) {
                if (singleBrokerInventory.importStatus == false) {
                    continue
                }
                singleBrokerInventory.inventories?.let {
                    currentInventory.addAll(it)
                }
            }

            if (currentInventory.isEmpty()) {
                return@fromCallable emptyList<AssetStock>()
            }



            // Same conversion as the single-broker path, applied to the merged inventories in
            // broker order.
            return@fromCallable mutableListOf<AssetStock>().apply {
                currentInventory.forEach { inventory ->
                    inventory?.inventoryDetails?.filter {
                        it.tradeCost != null
                    }?.forEach {
                        add(
                            AssetStock(
                                tradeType = it.tradingType,
                                stockId = inventory.stockId,
                                tradeTotalCost = it.tradeCost ?: 0.0,
                                amount = it.share,
                                avgCost = it.avgCost,
                                avgPrice = it.avgPrice,
                                estimatedFee = it.estimatedFee,
                                fee = it.fee
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Changes the given AssetStock objects in place and returns them in input order, minus
     * unsupported trade types and stocks without a profile.
     */
    private fun filterStock(
        stockProfiles: List<StockProfile>,
        assetStocks: List<AssetStock>
    ): List<AssetStock> {
        // Ids keep profile order so indexOf below maps an id back to its profile; with duplicate
        // ids the first profile wins.
        val stockIds = stockProfiles.map { it.stockId }
        return assetStocks
            .filter { stock ->
                val isValidTradeType = (stock.tradeType == TradeType.NOW.tag
                        || stock.tradeType == TradeType.LOAN.tag
                        || stock.tradeType == TradeType.STOCK.tag)
                isValidTradeType
            }
            .mapNotNull { stock ->
                if (!stockIds.contains(stock.stockId)) return@mapNotNull null
                val stockProfile = stockProfiles[stockIds.indexOf(stock.stockId)]
                stock.stockName = stockProfile.stockName
                stock.closingPrice = stockProfile.closePrice
                stock.priceChanged = stockProfile.priceChanged
                stock.quoteChanged = stockProfile.priceChangedPercentage
                // The filter above guarantees one of these two branches matches, so the when needs
                // no else.
                when {
                    stock.tradeType == TradeType.NOW.tag || stock.tradeType == TradeType.LOAN.tag -> {
                        // NOW and LOAN measure market value minus cost. Example: close 50, amount
                        // 1000, cost 40000 give a rate of (50000 - 40000) * 100 / 40000 = 25.0 and
                        // a profit of 10000. A zero cost gives rate 0.0 instead of dividing by
                        // zero, while profit is still computed.
                        stock.profitRate = if (stock.tradeTotalCost == 0.0) {
                            0.0
                        } else {
                            (stockProfile.closePrice * (stock.amount ?: 0) - (stock.tradeTotalCost
                                ?: 0.0)) * 100 / (stock.tradeTotalCost ?: 1.0)
                        }
                        // toLong truncates toward zero, so a profit of -10.7 is stored as -10.
                        stock.profit =
                            (stockProfile.closePrice * (stock.amount ?: 0) - (stock.tradeTotalCost
                                ?: 0.0)).toLong()
                    }
                    stock.tradeType == TradeType.STOCK.tag -> {

                        // STOCK uses cost minus market value, so the same close 50, amount 1000
                        // and cost 40000 give a rate of (40000 - 50000) * 100 / 40000 = -25.0 and
                        // a profit of -10000.
                        stock.profitRate = if (stock.tradeTotalCost == 0.0) {
                            0.0
                        } else {
                            // 未實現損益 = 成本 - 市值
                            val unrealizedCost: Double =
                                (stock.tradeTotalCost ?: 0.0) - stockProfile.closePrice * (stock.amount ?: 0)

                            // 報酬率（%）= 未實現損益 / 成本 * 100
                            unrealizedCost * 100 / (stock.tradeTotalCost ?: 1.0)
                        }
                        stock.profit = ((stock.tradeTotalCost
                            ?: 0.0) - stockProfile.closePrice * (stock.amount ?: 0)).toLong()
                    }
                }
                stock
            }
    }

    /**
     * zip emits once both sources succeed; if either fails, the result fails with that error and
     * no partial list is produced.
     */
    fun getAssetStocks(): Single<List<AssetStock>> {
        return Single.zip(
            getStockProfile(),
            getAssetStocksFromSp(),
            BiFunction<List<StockProfile>, List<AssetStock>, List<AssetStock>> { stockProfiles, assetStocks ->
                filterStock(stockProfiles, assetStocks)
            })
    }
}

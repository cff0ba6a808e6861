/*
 * Routes inventory calls to two transports: the first import and its progress go over the
 * WebSocket signal, and later syncs go over HTTP. The repository keeps no state of its own, and
 * both signals are supplied by the caller.
 */
package module.repository.inventory

import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo
import com.privovio.mobilebackend.inventorywebsocket.InventoryWebSocketSignal
import io.reactivex.Observable
import io.reactivex.Single

interface InventoryRepository {
    /** Imports a broker account over the WebSocket; [getProgress] follows it. */
    fun getInventory(brokerId: String, account: String, password: String): Single<InventoryInfo>

    /**
     * Progress comes from the same WebSocket signal that runs getInventory, so it only reflects
     * imports made through that call.
     */
    fun getProgress(): Observable<Int>

    /** Fetches an imported account's holdings again over HTTP. */
    fun syncInventory(brokerId: String, account: String, password: String): Single<InventoryInfo>
}

class InventoryRepositoryImpl(
    private val httpSignal: InventoryHttpSignal,
    private val webSocketSignal: InventoryWebSocketSignal
) : InventoryRepository {
    override fun getInventory(brokerId: String, account: String, password: String) =
        webSocketSignal.getInventory(brokerId, account, password)

    override fun getProgress() = webSocketSignal.getProgress()

    override fun syncInventory(brokerId: String, account: String, password: String) =
        httpSignal.getInventory(brokerId, account, password)
}

/*
 * Fetches an imported broker account's inventory over HTTP, sending the member's auth token along
 * with the broker id and credentials.
 */
package module.repository.inventory

import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

/** The broker data service's HTTP calls for the member's imported brokers. */
interface InventoryHttpSignal {
    fun getInventory(brokerId: String, account: String, password: String): Single<InventoryInfo>
}

class InventoryHttpSignalImpl(private val user: User) : InventoryHttpSignal, KoinComponent {
    /**
     * Resolved from Koin lazily on first use, so a definition for the service must be registered
     * before getInventory is first called.
     */
    private val service: BrokerDataTransmissionService by inject()

    override fun getInventory(brokerId: String, account: String, password: String): Single<InventoryInfo> =
        service.getInventory(user.authToken, brokerId, account, password)
}

// Stand-in for the maker's mobilebackend library: the inventory import over WebSocket, with its progress, answered by the stand-in broker service.
package com.privovio.mobilebackend.inventorywebsocket

import com.privovio.backend2.base.model.setting.Setting
import com.privovio.mobilebackend.brokerdatatransmission.BrokerDataTransmissionService
import com.privovio.mobilebackend.chipk.variable.exceptions.WebSocketException
import com.privovio.mobilebackend.chipk.variable.inventory.websocket.response.InventoryInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

interface InventoryWebSocketSignal {
    /** Progress of the current import, 0 to 100. */
    fun getProgress(): Observable<Int>

    fun getInventory(brokerId: String, account: String, password: String): Single<InventoryInfo>
}

class InventoryWebSocketSignalImpl(private val setting: Setting) : InventoryWebSocketSignal {
    private val progress = BehaviorSubject.createDefault(0)

    override fun getProgress(): Observable<Int> = progress

    override fun getInventory(brokerId: String, account: String, password: String): Single<InventoryInfo> =
        Single.fromCallable {
            if (brokerId.isEmpty() || account.isEmpty() || password.isEmpty()) throw WebSocketException.ParameterException()
            val guid = BrokerDataTransmissionService.memberGuid(setting.accessToken)
                ?: throw WebSocketException.AuthorizeException()
            progress.onNext(50)
            BrokerDataTransmissionService.login(guid, brokerId, account, password).also { progress.onNext(100) }
        }
}

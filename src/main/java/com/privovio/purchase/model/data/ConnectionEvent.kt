package com.privovio.purchase.model.data

import com.privovio.purchase.model.exception.PurchaseException

/**
 * The state of billing client.
 */
sealed class ConnectionEvent {
    /**
     * The billing client is connecting.
     */
    object Connecting: ConnectionEvent()
    /**
     * The billing client state is connected.
     */
    object Connected: ConnectionEvent()
    /**
     * The billing client is disconnected. Need restart connection manually.
     */
    object Disconnected: ConnectionEvent()
    /**
     * The billing client is disconnecting.
     */
    object Disconnecting: ConnectionEvent()
    /**
     * The billing client has error response.
     *
     * @param exception an error of billing client
     */
    data class Error(val exception: PurchaseException.Google): ConnectionEvent()
}

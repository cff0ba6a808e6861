/*
 * The fields that SubscribeData sends and that toSubscription reads back; implementations also
 * serve inside SubscriptionKey map keys.
 */
package com.privovio.additionalinformation.model.remote

/**
 * A live channel of the socket, as named in its subscribe request.
 */
interface ISubscribeChannel {
    val dataType: String
    val providerType: String
    val columnNames: List<String>
    val keyNamePath: List<String>
}

/*
 * Builds the JSON text of the two socket requests. Each action holds only what its request needs
 * and serializes a map through the given JsonParser. The companion constants are also used when
 * reading the server's answers, so the field names match on both sides.
 */
package com.privovio.additionalinformation.model.remote

import com.privovio.additionalinformation.model.json.JsonParser

/**
 * A request the client sends on the socket.
 */
internal interface IAction {
    fun getRequestString(jsonParser: JsonParser): String
}

/**
 * Requests are JSON objects: {"Action":"Subscribe","DataType":..,"ProviderType":..,"ColumnNames":[..],
 * "KeyNamePath":[..],"Value":..} and {"Action":"Unsubscribe","ProviderId":..}.
 */
internal sealed class Action : IAction {
    /**
     * Sends the channel's four fields together with the subscribe value.
     */
    class SubscribeData(private val channel: ISubscribeChannel, private val value: String) : Action() {
        override fun getRequestString(jsonParser: JsonParser): String = jsonParser.toJson(
            mapOf(
                ACTION to SUBSCRIBE,
                "DataType" to channel.dataType,
                "ProviderType" to channel.providerType,
                "ColumnNames" to channel.columnNames,
                "KeyNamePath" to channel.keyNamePath,
                "Value" to value
            )
        )
    }

    /**
     * Needs the provider id that a successful subscribe answer carried.
     */
    class UnsubscribeData(private val providerId: Long) : Action() {
        override fun getRequestString(jsonParser: JsonParser): String =
            jsonParser.toJson(mapOf(ACTION to UNSUBSCRIBE, "ProviderId" to providerId))
    }

    /**
     * toSubscription reads the action from answers under the same ACTION key and compares it with
     * these values.
     */
    companion object {
        const val ACTION = "Action"
        const val SUBSCRIBE = "Subscribe"
        const val UNSUBSCRIBE = "Unsubscribe"
    }
}

/*
 * Turns raw socket text into channel events, and holds small Flowable and WebSocket helpers.
 * toChannelEvent parses a frame with the given JsonParser into a generic value and then branches
 * on its shape. Arrays become real-time data, and objects go to toSubscription, which picks the
 * subscribe or unsubscribe answer by the action field. Any parse or cast failure inside
 * runCatching ends as one ChannelEvent.Error tagged with the Subscription class, so a bad frame is
 * reported as an event and is never thrown.
 */
package com.privovio.additionalinformation.ext

import com.privovio.additionalinformation.model.json.JsonParser
import com.privovio.additionalinformation.model.remote.Action
import com.privovio.additionalinformation.model.remote.WebSocketEvent
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.Flowable
import okhttp3.WebSocket

/**
 * Reads one socket frame. A JSON array is a data frame, [providerId, [row], [row], ...]; a JSON object
 * answers a request, {"Action":"Subscribe"|"Unsubscribe","Success":true|false, ...the request's
 * fields..., "ProviderId":..}. Anything else becomes an error of the subscription channel.
 */
internal fun WebSocketEvent.Message.toChannelEvent(jsonParser: JsonParser): ChannelEvent = runCatching {
    // Parsing into Any lets the parser pick the shape; a Gson-backed parser gives lists for JSON
    // arrays and maps for JSON objects, with numbers as Number, which is why the id goes through
    // Number.toLong.
    when (val frame = jsonParser.fromJson(data, Any::class.java)) {
        is List<*> -> ChannelEvent.Message.RealTime.RawData(
            providerId = (frame[ChannelEvent.Message.PROVIDER_ID_POSITION] as Number).toLong(),
            dataCollection = frame.drop(1).map { row -> (row as List<*>).map { it.toString() } }
        )
        is Map<*, *> -> frame.toSubscription(webSocket)
        else -> error("Unknown frame: $data")
    }
}.getOrElse { ChannelEvent.Error(ChannelEvent.Subscription::class, it) }

/**
 * A missing field or one of the wrong type throws here on its cast, and the caller's runCatching
 * turns that into an error event.
 */
private fun Map<*, *>.toSubscription(webSocket: WebSocket): ChannelEvent.Subscription {
    // Only a real boolean true counts as success; an absent field or any other value means
    // failure.
    val success = this["Success"] == true
    // A missing or non-numeric ProviderId becomes -1.
    val providerId = (this["ProviderId"] as? Number)?.toLong() ?: -1L
    return when (this[Action.ACTION]) {
        Action.SUBSCRIBE -> {
            // The subscribe answer repeats the request's fields, so the event names the channel it
            // answers; only the success case carries a provider id.
            val dataType = this["DataType"] as String
            val providerType = this["ProviderType"] as String
            val columnNames = (this["ColumnNames"] as List<*>).map { it.toString() }
            val keyNamePath = (this["KeyNamePath"] as List<*>).map { it.toString() }
            val value = this["Value"] as String
            if (success) {
                ChannelEvent.Subscription.Subscribe.Success(webSocket, dataType, providerType, columnNames, keyNamePath, value, providerId)
            } else {
                ChannelEvent.Subscription.Subscribe.Failed(webSocket, dataType, providerType, columnNames, keyNamePath, value)
            }
        }
        Action.UNSUBSCRIBE -> if (success) {
            ChannelEvent.Subscription.Unsubscribe.Success(webSocket, providerId)
        } else {
            ChannelEvent.Subscription.Unsubscribe.Failed(webSocket, providerId)
        }
        else -> error("Unknown action: ${this[Action.ACTION]}")
    }
}

/**
 * Socket events are kept until read, so a slow reader loses none.
 */
internal fun <T> Flowable<T>.onEventBackPressureStrategy(): Flowable<T> = onBackpressureBuffer()

internal fun WebSocket.toMemoryPosition(): String = "@" + Integer.toHexString(System.identityHashCode(this))

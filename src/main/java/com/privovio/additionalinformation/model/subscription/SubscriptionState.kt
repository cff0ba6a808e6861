/*
 * Keys and states that the handlers use to track live subscriptions and history requests. A
 * SubscriptionKey pairs a channel with a subscribe value and maps to a SubscribeChannel whose
 * state records the request's progress. The handler's init block moves the state to DoingSubscribe
 * when a request is sent on open, and back to Unsubscribe on every close.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.ISubscribeChannel
import kotlin.reflect.KClass

/**
 * Marks members that are internal only so that tests in the package can reach them.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class PackageVisibility

/**
 * A live channel subscribed with one value (empty for the whole channel).
 */
data class SubscriptionKey(val subscribeChannel: ISubscribeChannel, val value: String) {
    companion object {
        fun forTypeAll(subscribeChannel: ISubscribeChannel) = SubscriptionKey(subscribeChannel, "")
    }
}

/**
 * The channel together with its current state, stored under its SubscriptionKey.
 */
data class SubscribeChannel(val subscribeChannel: ISubscribeChannel, val subscribeState: SubscribeState)

sealed class SubscribeState {
    data class DoingSubscribe(val subscribeValue: String) : SubscribeState()

    /**
     * Only this state holds the provider id, which an unsubscribe request needs.
     */
    data class Subscribed(val subscribeValue: String, val providerId: Long) : SubscribeState()

    /**
     * Also the state after a close; on the next open, every channel in this state is subscribed
     * again.
     */
    data class Unsubscribe(val subscribeValue: String) : SubscribeState()
}

/**
 * Who a provider id was given to.
 */
data class SubscriberInfo(val base: ISubscribeChannel, val value: String, val kClass: KClass<*>)

/**
 * A history request and whether it was sent.
 */
data class AdditionSendStatus(val hasSend: Boolean, val param: IHistoryParam)

/**
 * [sendKClass]'s channel, which [subscribeKClass] depends on, was subscribed for [value].
 */
data class HistoryReceiveKey(val subscribeKClass: KClass<*>, val sendKClass: KClass<*>, val value: String)

/**
 * [sourceKClass]'s channel, which [needKClass] depends on, was subscribed for [value].
 */
data class MultipleReceiveKey(val needKClass: KClass<*>, val sourceKClass: KClass<*>, val value: String)

/**
 * History read from the local cache: its rows, or none.
 */
sealed class CacheDataResult {
    /**
     * The rows as stored column text, each one ready for the parser.
     */
    data class Success(val data: List<List<String>>) : CacheDataResult()

    /**
     * The cache has no usable rows.
     */
    object NoData : CacheDataResult()
}

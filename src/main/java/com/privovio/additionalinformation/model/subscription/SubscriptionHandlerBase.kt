/*
 * The contract between the manager and a subscription handler: one output flow, a way to get the
 * channel for a set of classes and their params, and callbacks for subscribe answers, unsubscribe
 * answers and the socket closing. UpdateChannelBase adds paging for handlers that support it.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.UpdateParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.Flowable
import kotlin.reflect.KClass

/**
 * What the manager asks of each subscription handler.
 */
interface SubscriptionHandlerBase {
    /**
     * Every event the handler sends to its subscribers.
     */
    val outputFlow: Flowable<ChannelEvent>

    fun getChannel(klass: Array<KClass<*>>, params: Array<Array<IHistoryParam>>): Flowable<ChannelEvent>

    /**
     * The channel of [sourceKClass], which [needKClass] depends on, was subscribed.
     */
    fun onReceiveSubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        subscription: ChannelEvent.Subscription.Subscribe.Success
    )

    /**
     * The counterpart of onReceiveSubscribe for a successful unsubscribe answer.
     */
    fun onReceiveUnsubscribe(
        needKClass: KClass<*>,
        sourceKClass: KClass<*>,
        unSubscription: ChannelEvent.Subscription.Unsubscribe.Success
    )

    /**
     * The socket closed.
     */
    fun onReceiveClose()
}

/**
 * A handler that can page its history.
 */
interface UpdateChannelBase {
    fun updateChannel(klass: Array<KClass<*>>, params: Array<Array<UpdateParam>>)
}

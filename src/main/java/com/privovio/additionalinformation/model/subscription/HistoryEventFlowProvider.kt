/*
 * Turns the handler's history events into one shared stream on the computation scheduler, and
 * drops additions that their data manager does not flag as latest; cancelling the stream calls
 * handler.onCancel.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.datamanager.BaseDataManager
import com.privovio.additionalinformation.model.vo.ChannelEvent

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.functions.Function0
import kotlin.reflect.KClass

internal class HistoryEventFlowProvider(
    private val handler: OtherQueryCacheHandler,
    private val eventDataManagerMap: Map<KClass<*>, BaseDataManager>
) : Function0<Flowable<ChannelEvent>> {
    override fun invoke(): Flowable<ChannelEvent> = handler
        .historyChannelEvent
        .observeOn(Schedulers.computation())
        .map { event ->
            when (event) {
                is ChannelEvent.Message.History.Addition -> when (val dataManager = eventDataManagerMap[event.kClass]) {
                    // If no manager is registered for the event's class, or isLatestData returns
                    // null, the event is kept; otherwise the returned pair decides whether an
                    // event passes and which one.
                    null -> true to event
                    else -> dataManager.isLatestData(event) ?: (true to event)
                }
                else -> true to event
            }
        }
        // keep only events flagged as latest
        .filter { it.first }
        .map { it.second }
        .doOnCancel { handler.onCancel() }
        .share()
}

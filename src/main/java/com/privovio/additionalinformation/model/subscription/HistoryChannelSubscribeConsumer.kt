/*
 * On each new Subscription, logs the configured data type. It then asks the handler to run a
 * HistoryChannelSubscribeCallback once the data flow has subscribers, which checks for history and
 * fetches it if none exists.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.remote.ProcessingStep
import io.reactivex.functions.Consumer
import kotlin.reflect.KClass
import org.reactivestreams.Subscription

/**
 * 當有人訂閱時，觸發此 Callback
 * */
internal class HistoryChannelSubscribeConsumer<T>(
    private val handler: SimpleCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val kClass: KClass<*>,
    private val param: IHistoryParam?,
    private val flowKey: EventFlowKey,
    private val processingSteps: List<ProcessingStep>
) : Consumer<Subscription> {
    override fun accept(t: Subscription) {
        handler.logOnSubscribe(dataType = configuration.dataType)
        // The history check is deferred through the handler rather than called directly. Only the
        // configuration, kClass and param reach the callback.
        handler.doAfterDataFlowHasSubscribers(
            block = HistoryChannelSubscribeCallback(
                handler = handler,
                configuration = configuration,
                kClass = kClass,
                param = param,
            )
        )
    }
}

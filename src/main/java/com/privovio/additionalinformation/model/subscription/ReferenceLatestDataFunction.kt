/*
 * Maps a base reference to a pair that says whether its event is the latest data for the
 * configured class, and when it is, schedules caching of that reference on the handler's IO scope.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent

import io.reactivex.functions.Function

import kotlinx.coroutines.launch

internal class ReferenceLatestDataFunction(
    private val handler: HistoryCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional.History,
    private val typeToParamMap: Map<String, IHistoryParam>
) : Function<Reference, Pair<Boolean, ChannelEvent.Message>> {

    override fun apply(reference: Reference): Pair<Boolean, ChannelEvent.Message> = when (reference) {
        is Reference.Base -> {
            val manager = handler.eventDataManagerMap[configuration.kClass]
            // With no manager registered for configuration.kClass, the result is false with the
            // default output message, so nothing is cached.
            val latestData = manager?.isLatestData(reference.base) ?: (false to ChannelEvent.Message.Output.DEFAULT)
            if (latestData.first) {
                // The save runs asynchronously, so apply returns latestData before the cache write
                // finishes.
                handler.ioScope.launch {
                    reference.run {
                        handler.saveReferenceDataToCache(
                            targetKClass = configuration.kClass,
                            configuration = configuration,
                            event = base,
                            typeParamMap = typeToParamMap
                        )
                    }
                }
            }

            latestData
        }
    }
}

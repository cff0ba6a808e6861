/*
 * Turns each Reference into a flag-message pair by asking the event data manager of the configured
 * class whether the reference's base is the latest data. If it is and caching is enabled, the
 * reference is saved to cache on the handler's IO scope. The pair is returned exactly as the
 * manager produced it, so the downstream filter decides from its flag.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Function
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

internal class ReferenceChannelEventMapper(
    private val isNeedToCache: Boolean,
    private val handler: OtherQueryCacheHandler,
    private val configuration: SubscriptionConfiguration,
    private val typeToParamMap: Map<String, IHistoryParam>
) : Function<Reference, Pair<Boolean, ChannelEvent.Message>> {
    override fun apply(reference: Reference): Pair<Boolean, ChannelEvent.Message> {
        val base = when (reference) {
            is Reference.Base -> reference.base
        }

        // Without a data manager the event counts as not latest
        val isEffective = handler.eventDataManagerMap[configuration.kClass]
            ?.isLatestData(base)
            ?: (false to ChannelEvent.Message.Output.DEFAULT)

        // The save is launched rather than awaited, so the pair can be emitted before the cache
        // write has finished.
        if (isEffective.first && isNeedToCache) {
            handler.ioScope.launch {
                handler.saveReferenceDataToCache(
                    configuration.kClass,
                    configuration,
                    base,
                    typeToParamMap
                )
            }
        }
        return isEffective
    }
}

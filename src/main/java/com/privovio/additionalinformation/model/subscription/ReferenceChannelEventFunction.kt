/*
 * Maps a Reference to a pair of an is-latest flag and a message, using the data manager registered
 * for configuration.kClass. When the data is the latest and caching is enabled, it also starts an
 * asynchronous cache save on the handler's IO scope without waiting for it.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import com.privovio.additionalinformation.model.vo.ChannelEvent
import io.reactivex.functions.Function
import kotlinx.coroutines.launch

/**
 * 判斷參考資料是否為最新資料，並視需要將其快取的 Function
 *
 * @property isNeedToCache 參考資料是否需要快取
 * @property handler [MultipleCacheHandler]
 * @property configuration [SubscriptionConfiguration]
 * @property typeToParamMap target to [IHistoryParam] map
 */
internal class ReferenceChannelEventFunction constructor(
    private val isNeedToCache: Boolean,
    private val handler: MultipleCacheHandler,
    private val configuration: SubscriptionConfiguration,
    private val typeToParamMap: Map<String, IHistoryParam>,
) :
    Function<Reference, Pair<Boolean, ChannelEvent.Message>> {
    override fun apply(reference: Reference): Pair<Boolean, ChannelEvent.Message> {
        return when (reference) {
            is Reference.Base -> {
                // The safe call skips evaluating the argument when no manager is registered,
                // giving (false, Output.DEFAULT), which also skips caching. When a manager exists,
                // a base that is not a ChannelEvent.Message throws ClassCastException.
                var pair =
                    (handler.eventDataManagerMap[configuration.kClass]?.isLatestData(
                        reference.base as ChannelEvent.Message
                    ) ?: (false to ChannelEvent.Message.Output.DEFAULT))

                // 參考資料是最新的且需要快取時，於 IO scope 將其存入快取
                if (pair.first && isNeedToCache) {
                    // launch returns at once, so the pair goes downstream without waiting for the
                    // save to finish.
                    handler.ioScope.launch {
                        handler.saveReferenceDataToCache(
                            configuration.kClass,
                            configuration,
                            reference.base,
                            typeToParamMap,
                        )
                    }
                }
                pair
            }
        }
    }
}

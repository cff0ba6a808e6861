package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.model.remote.IHistoryParam
import kotlin.reflect.KClass

/**
 * 當資料流有訂閱者後, 觸發此callback
 * @param handler [SimpleCacheHandler]
 * @param configuration 订阅类型的设定
 * @param kClass type的[KClass]
 * @param param 各類型提供的參數
 */
internal class HistoryChannelSubscribeCallback(
    private val handler: SimpleCacheHandler,
    private val configuration: SubscriptionConfiguration.Additional,
    private val kClass: KClass<*>,
    private val param: IHistoryParam?
) : () -> Unit {
    /**
     * Fires once the data flow has subscribers; history is fetched only when checkOrFetchHistory
     * finds none already present for this kClass and param.
     */
    override fun invoke() {
        //檢查歷史記錄, 沒有就撈資料
        handler.checkOrFetchHistory(
            kClass = kClass,
            configuration = configuration,
            param = param
        )
    }
}

/*
 * Keeps, for each target string, the greatest ChannelEvent.Message.Base seen so far, judged by the
 * messages' own comparison. Raw rows from real-time, history real-time and history addition events
 * are parsed by the IDataParser and keyed by IGetTarget. A message is kept and emitted in an
 * Output event only if its target has nothing stored yet or it compares greater than the stored
 * one. The boolean in the returned pair tells whether anything new was stored. Cache queries read
 * the same ConcurrentHashMap that onDataClear empties.
 */
package com.privovio.additionalinformation.model.datamanager

import com.privovio.additionalinformation.model.remote.HistoryParamSimpleImpl
import com.privovio.additionalinformation.model.vo.ChannelEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * 所有管理原始資料的Comparable類別,以下為這類別應該要實作的功能
 * 1. 管理最新資料
 * 2. 歷史資料轉換成最新資料
 */
class ComparableDataManager(
    private val targetFinder: IGetTarget,
    private val parser: IDataParser
) : BaseDataManager {

    /**
     * Maps each target string to its latest message. The > comparison below needs Base to provide
     * compareTo.
     */
    private val _latestDataMap = ConcurrentHashMap<String, ChannelEvent.Message.Base>()

    override fun getAllCache(): List<Cache> {
        return getAllCache(AllKey())
    }

    override fun getLatestCache(target: String): Cache {
        return getLatestCache(key = TargetKey(param = HistoryParamSimpleImpl(value = target)))
    }

    /**
     * The key's processing steps are ignored; each stored message is wrapped in its own
     * Cache.Single, in the map's iteration order rather than arrival order.
     */
    override fun getAllCache(key: AllKey): List<Cache> {
        return _latestDataMap.values.map { Cache.Single(it) }
    }

    /**
     * Looks up by key.param.target; a missing entry gives Cache.None. The cast widens Cache.Single
     * to Cache so the elvis can fall back to Cache.None.
     */
    override fun getLatestCache(key: TargetKey): Cache {
        val data = _latestDataMap[key.param.target]
        return data?.let { Cache.Single(data) } as? Cache ?: Cache.None
    }

    /**
     * The three raw-data event kinds go to their checkLatestData overloads; any other message
     * comes back as (true, event) and leaves the map untouched.
     */
    override fun isLatestData(event: ChannelEvent.Message): Pair<Boolean, ChannelEvent.Message> {

        return when (event) {
            is ChannelEvent.Message.RealTime -> {
                checkLatestData(event)
            }
            is ChannelEvent.Message.History.RealTime -> {
                checkLatestData(event)
            }
            is ChannelEvent.Message.History.Addition -> {
                checkLatestData(event)
            }
            else -> {
                true to event
            }
        }
    }

    private fun checkLatestData(event: ChannelEvent.Message.RealTime): Pair<Boolean, ChannelEvent.Message> {

        // This when has no else branch, so adding a new RealTime subtype stops it compiling until
        // a branch is added. CleanSign and CleanData pass through as (true, event) without
        // touching the map.
        return when (event) {

            is ChannelEvent.Message.RealTime.RawData -> {

                val dataCollection = event.dataCollection

                // 列出有效的資料
                val effectData: List<ChannelEvent.Message.Base> = checkHasLatestData(newData = dataCollection)

                // 依有無有效資料決定要不要回傳資料紀錄
                if (effectData.isNotEmpty()) {

                    // kClass comes from the first kept message's runtime class, so the rows parsed
                    // from one event are treated as sharing a single type.
                    val receivedEvent: ChannelEvent.Message = ChannelEvent.Message.Output(
                        kClass = effectData.first()::class,
                        collection = effectData
                    )

                    true to receivedEvent
                } else {

                    // When nothing is new, an empty Output typed as Base is still returned, paired
                    // with false.
                    val receivedEvent: ChannelEvent.Message = ChannelEvent.Message.Output(
                        kClass = ChannelEvent.Message.Base::class,
                        collection = emptyList()
                    )

                    false to receivedEvent
                }
            }
            is ChannelEvent.Message.RealTime.CleanSign -> {
                true to event
            }

            is ChannelEvent.Message.RealTime.CleanData -> {
                true to event
            }
        }
    }

    /**
     * Same flow as the RawData branch, but the Output takes its kClass from the event, so even the
     * empty result keeps the event's type.
     */
    private fun checkLatestData(event: ChannelEvent.Message.History.RealTime): Pair<Boolean, ChannelEvent.Message> {

        val dataCollection = event.dataCollection

        // 列出有效的資料
        val effectData: List<ChannelEvent.Message.Base> = checkHasLatestData(newData = dataCollection)

        // 依有無有效資料決定要不要回傳資料紀錄
        return if (effectData.isNotEmpty()) {

            val receivedEvent: ChannelEvent.Message = ChannelEvent.Message.Output(
                kClass = event.kClass,
                collection = effectData
            )

            true to receivedEvent
        } else {

            val receivedEvent: ChannelEvent.Message = ChannelEvent.Message.Output(
                kClass = event.kClass,
                collection = emptyList()
            )

            false to receivedEvent
        }
    }

    /**
     * Same logic as the History.RealTime overload, applied to history addition events.
     */
    private fun checkLatestData(event: ChannelEvent.Message.History.Addition): Pair<Boolean, ChannelEvent.Message> {

        val dataCollection = event.dataCollection

        // 列出有效的資料
        val effectData: List<ChannelEvent.Message.Base> = checkHasLatestData(newData = dataCollection)

        // 依有無有效資料決定要不要回傳資料紀錄
        return if (effectData.isNotEmpty()) {

            val receivedEvent: ChannelEvent.Message = ChannelEvent.Message.Output(
                kClass = event.kClass,
                collection = effectData
            )

            true to receivedEvent
        } else {

            val receivedEvent: ChannelEvent.Message = ChannelEvent.Message.Output(
                kClass = event.kClass,
                collection = emptyList()
            )

            false to receivedEvent
        }
    }

    /**
     * 檢查資料是否是最新資料集合,若是則回傳
     * @param newData 原始資料集合
     * @return 有效資料集合
     */
    private fun checkHasLatestData(newData: List<List<String>>): List<ChannelEvent.Message.Base> {

        // Each inner list is one raw row for the parser. Every row is parsed before any comparison
        // or map update happens.
        return newData.map { rawData ->
            parser.parse(rawData = rawData)
        }.run {
            checkHasLatestDataForTypeTheSame(newData = this)
        }
    }

    /**
     * 假設 [newData] 都是相同的型態
     */
    private fun checkHasLatestDataForTypeTheSame(
        newData: List<ChannelEvent.Message.Base>
    ): List<ChannelEvent.Message.Base> {

        // Example: the map holds {A: m1} and the input is [m2 for A, where m2 > m1, and m3 for B];
        // A is replaced, B is added, and [m2, m3] is returned. A message equal to or below the
        // stored one is dropped, because the check is strictly greater. Two rows for the same
        // target within one batch are compared against each other in list order.
        val effectList: MutableList<ChannelEvent.Message.Base> = mutableListOf()

        for (latestMessage in newData) {

            val target = targetFinder.getTarget(latestMessage)
            val savedMessage: ChannelEvent.Message.Base? = _latestDataMap[target]
            if (savedMessage == null || latestMessage > savedMessage) {
                // 尚無舊資料, 或有新的最新資料
                _latestDataMap[target] = latestMessage

                effectList += latestMessage
            }
        }

        return effectList
    }

    /**
     * After this, the next message for any target counts as new.
     */
    override fun onDataClear() {
        _latestDataMap.clear()
    }
}

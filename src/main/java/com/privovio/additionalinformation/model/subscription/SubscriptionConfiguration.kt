/*
 * Describes how each data class is fetched, parsed and cached. Every configuration carries the
 * class, the server data type, a version, the recovery mode, the cache lifetime, the row parser,
 * the target finder and the reset signals. RealTime adds the live channel to subscribe. Additional
 * carries a Recover for history, and History adds the ordering and continuity rules that its
 * paging needs.
 */
package com.privovio.additionalinformation.model.subscription

import com.privovio.additionalinformation.Information
import com.privovio.additionalinformation.model.datamanager.IDataParser
import com.privovio.additionalinformation.model.datamanager.IGetTarget
import com.privovio.additionalinformation.model.local.AdditionCache
import com.privovio.additionalinformation.model.local.CacheStrategy
import com.privovio.additionalinformation.model.remote.ISubscribeChannel
import com.privovio.additionalinformation.model.remote.Recover
import com.privovio.additionalinformation.model.vo.ChannelEvent
import com.privovio.additionalinformation.model.vo.LiquidationSignal
import kotlin.reflect.KClass

/**
 * How one data class is fetched: from a live channel ([RealTime]) or as history ([Additional]).
 * [liquidationSignals] are the market reset signals that clear and refetch it.
 */
sealed class SubscriptionConfiguration {
    abstract val kClass: KClass<*>
    abstract val dataType: String
    abstract val version: Int
    abstract val recoverType: Information.Recover
    abstract val cacheStrategy: CacheStrategy
    /**
     * Turns a row into the class's message; outputDataPair also uses it to parse cached rows.
     */
    abstract val parser: IDataParser
    abstract val targetFinder: IGetTarget
    abstract val liquidationSignals: List<LiquidationSignal>

    /**
     * A class fed by a socket channel; subscribeChannel is what the subscribe request is built
     * from.
     */
    data class RealTime(
        override val kClass: KClass<*>,
        override val dataType: String,
        override val version: Int,
        override val recoverType: Information.Recover,
        override val cacheStrategy: CacheStrategy,
        override val parser: IDataParser,
        override val targetFinder: IGetTarget,
        override val liquidationSignals: List<LiquidationSignal>,
        val subscribeChannel: ISubscribeChannel
    ) : SubscriptionConfiguration()

    sealed class Additional : SubscriptionConfiguration() {
        abstract val recover: Recover

        /**
         * History fetched whole for each request ([Recover.All], [Recover.Multiple]).
         */
        data class Normal(
            override val kClass: KClass<*>,
            override val dataType: String,
            override val version: Int,
            override val recoverType: Information.Recover,
            override val cacheStrategy: CacheStrategy,
            override val parser: IDataParser,
            override val targetFinder: IGetTarget,
            override val liquidationSignals: List<LiquidationSignal>,
            override val recover: Recover
        ) : Additional()

        /**
         * History read in pages; [comparisonProvider] orders the rows and [continuityDefinition] says
         * whether two cached rows follow each other with nothing missing between them.
         */
        data class History(
            override val kClass: KClass<*>,
            override val dataType: String,
            override val version: Int,
            override val recoverType: Information.Recover,
            override val cacheStrategy: CacheStrategy,
            override val parser: IDataParser,
            override val targetFinder: IGetTarget,
            override val liquidationSignals: List<LiquidationSignal>,
            override val recover: Recover,
            val comparisonProvider: ComparisonProvider,
            val continuityDefinition: ContinuityDefinition
        ) : Additional()
    }
}

/**
 * Larger values count as newer: the cache lists rows by this value, highest first, and the first
 * page starts from one above the latest row's value.
 */
fun interface ComparisonProvider {
    fun get(base: ChannelEvent.Message.Base): Long
}

/**
 * True when base directly follows preBase with no row missing between them.
 */
fun interface ContinuityDefinition {
    fun define(preBase: ChannelEvent.Message.Base, base: ChannelEvent.Message.Base): Boolean
}

/**
 * Each cached row with its parsed message, in the messages' order.
 */
internal fun SubscriptionConfiguration.outputDataPair(data: List<AdditionCache>): List<Pair<List<String>, ChannelEvent.Message.Base>> =
    data.map { it.value to parser.parse(it.value) }.sortedBy { it.second }

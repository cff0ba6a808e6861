/*
 * Converts between a liquidation row of strings and a LiquidationSignal, maps a signal to the
 * CleanSign that handlers pass on, and keys a signal by its market type. Parser.parse reads a row
 * into a signal and toOrigin writes it back. A row without a flow group gives a null flowGroup,
 * and toOrigin then leaves that field out.
 */
package com.privovio.additionalinformation.model.vo

import com.privovio.additionalinformation.model.datamanager.IDataParser
import com.privovio.additionalinformation.model.datamanager.IGetTarget
import com.privovio.additionalinformation.model.vo.ChannelEvent.Message.RealTime.CleanSign

/**
 * The market reset (liquidation) signal: the data of [marketType] (and of [flowGroup], when given) is
 * cleared and fetched again. Its rows are [marketType, flowGroup].
 */
data class LiquidationSignal(
    val marketType: Int,
    val flowGroup: Int? = null
) : ChannelEvent.Message.Base() {

    internal object Parser : IDataParser {
        /**
         * The market type must be present and numeric or this throws; a missing or non-numeric
         * flow group gives null instead.
         */
        override fun parse(rawData: List<String>): ChannelEvent.Message.Base = LiquidationSignal(
            marketType = rawData[CleanSign.MARKET_TYPE_POSITION].toInt(),
            flowGroup = rawData.getOrNull(CleanSign.MarketType.FlowGroup.FLOW_GROUP_POSITION)?.toIntOrNull()
        )

        override fun toOrigin(model: ChannelEvent.Message.Base): List<String> = (model as LiquidationSignal)
            .let { listOfNotNull(it.marketType.toString(), it.flowGroup?.toString()) }

        /**
         * The clean sign a handler sends its subscribers for [signal].
         */
        fun parse(signal: LiquidationSignal): CleanSign = CleanSign(
            marketType = CleanSign.MarketType.getType(signal.marketType),
            flowGroup = signal.flowGroup?.let { CleanSign.MarketType.FlowGroup.getGroup(it) }
        )
    }

    internal object TargetFinder : IGetTarget {
        override fun getTarget(base: ChannelEvent.Message.Base): String = (base as LiquidationSignal).marketType.toString()
    }
}

// Stand-in for the maker's mobilebackend library: the trade-detail answer of the mobile web service.
package com.privovio.mobilebackend.mobileService.model

/** One trade: [tickTime] in seconds, price, lots, running total, and the best ask and bid then. */
data class DealInfoSet(val tickTime: Long, val tradePr: Double, val tickQty: Long, val totalQty: Long, val sellPr: Double, val buyPr: Double)

/** A page of trades, newest first; [timeCode] is the time of its oldest trade, where the next page starts. */
data class DealDetailResponse(val timeCode: Long, val dealInfoSet: List<DealInfoSet>)

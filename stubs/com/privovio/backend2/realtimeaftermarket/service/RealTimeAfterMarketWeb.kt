// Stand-in for the maker's backend2 library: the data-table (DTNO) service, answering from the stand-in server's tables.
package com.privovio.backend2.realtimeaftermarket.service

import standin.StandInServer

/** A data table as the server holds it: column titles and rows of text, per stock when assignId is set. */
data class DtnoTable(val cmdCode: Long, val title: List<String>, val data: List<List<String>>, val assignId: String = "")

class RealTimeAfterMarketWeb {
    /**
     * The rows of the table with this command code and, when reqParam names one (AssignID=2330;),
     * of that stock; at most DTRange rows, then at most limitCount when it is above 0.
     */
    suspend fun getDtno(cmdCode: Long, reqParam: String, fieldName: String, primaryKey: String, limitCount: Long): Result<DtnoTable> =
        runCatching {
            val params = reqParam.split(';').mapNotNull { it.split('=').takeIf { pair -> pair.size == 2 } }.associate { (k, v) -> k to v }
            val assignId = params["AssignID"].orEmpty()
            val table = StandInServer.table<DtnoTable>(TABLE).lastOrNull { it.cmdCode == cmdCode && it.assignId == assignId }
                ?: DtnoTable(cmdCode, emptyList(), emptyList(), assignId)
            val range = params["DTRange"]?.toIntOrNull() ?: table.data.size
            table.copy(data = table.data.take(if (limitCount > 0) minOf(range, limitCount.toInt()) else range))
        }

    companion object {
        const val TABLE = "dtno_tables"
    }
}

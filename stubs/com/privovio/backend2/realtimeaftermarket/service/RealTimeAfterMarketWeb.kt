// Stand-in for the maker's backend2 library: the data-table (DTNO) service, answering from the stand-in server's tables.
package com.privovio.backend2.realtimeaftermarket.service

import standin.StandInServer

/** A data table as the server holds it: column titles and rows of text. */
data class DtnoTable(val cmdCode: Long, val title: List<String>, val data: List<List<String>>)

class RealTimeAfterMarketWeb {
    /** The rows of the table with this command code (the first limitCount when it is above 0). */
    suspend fun getDtno(cmdCode: Long, reqParam: String, fieldName: String, primaryKey: String, limitCount: Long): Result<DtnoTable> =
        runCatching {
            val table = StandInServer.table<DtnoTable>(TABLE).lastOrNull { it.cmdCode == cmdCode } ?: DtnoTable(cmdCode, emptyList(), emptyList())
            if (limitCount > 0) table.copy(data = table.data.take(limitCount.toInt())) else table
        }

    companion object {
        const val TABLE = "dtno_tables"
    }
}

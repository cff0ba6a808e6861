// Stand-in for the maker's mobilebackend library: the popular-stock list answer of the mobile service.
package com.privovio.mobilebackend.mobileService.model.popularstock

/** A ranking of stocks; [status] code 0 means the list is given. */
data class PopularStock(val status: Status, val popularStockList: List<PopularStockDetail>) {
    data class Status(val code: Int)
    data class PopularStockDetail(val stockId: String, val stockName: String)
}

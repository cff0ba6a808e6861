/*
 * Finds a stock's most related stocks by counting, across the articles that tag it, the articles
 * that also tag each other stock.
 */
package module.usecase.relatedstock

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Single

data class Stock(val id: String, val name: String)

/** The stocks most often mentioned together with a stock in its forum's articles (at most five). */
class RelatedStockUseCase(private val oceanWeb: OceanWeb) {
    /**
     * distinctBy counts a stock once per article. Ties keep the order of first appearance, and
     * each name is taken from that stock's first tag.
     */
    operator fun invoke(stockId: String): Single<List<Stock>> =
        oceanWeb.getStocksArticles(listOf(stockId), 0L, Int.MAX_VALUE).map { articles ->
            articles.flatMap { article -> article.stockTags.filter { it.commKey != stockId }.distinctBy { it.commKey } }
                .groupBy { it.commKey }
                .entries.sortedByDescending { it.value.size }
                .take(MAX_RELATED_STOCKS)
                .map { Stock(it.key, it.value.first().commName) }
        }

    private companion object {
        const val MAX_RELATED_STOCKS = 5
    }
}

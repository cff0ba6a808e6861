/*
 * Contract for paging a stock's news articles and for counting a view of one article.
 */
package module.usecase.oceanarticle

import com.privovio.mobilebackend.chipk.variable.OceanArticleInfo
import io.reactivex.Completable
import io.reactivex.Single

interface OceanArticleUseCase {
    /** A page of the stock's news, older than [startArticleId] (0: from the newest). */
    fun getStockNews(stockId: String, stockName: String, startArticleId: Long, refreshCount: Int): Single<List<OceanArticleInfo>>

    /**
     * The implementation hands the count to oceanWeb.addViewCount.
     */
    fun addNewsViewCount(articleId: Long): Completable
}

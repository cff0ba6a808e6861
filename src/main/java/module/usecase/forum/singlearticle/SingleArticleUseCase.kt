/*
 * Loads one article thread from the forum service and turns it into Articles.
 */
package module.usecase.forum.singlearticle

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import module.usecase.forum.Article
import module.usecase.forum.toArticle

/** An article followed by its replies, oldest first. The service is always asked, so [forceFromNetwork] changes nothing. */
class SingleArticleUseCase(private val oceanWeb: OceanWeb) {
    /**
     * Every record, the article and its replies alike, goes through toArticle. The replies
     * therefore come out as Reply, and the first item takes whatever subtype its own record gives.
     */
    operator fun invoke(articleId: Long, forceFromNetwork: Boolean): Single<List<Article>> =
        oceanWeb.getArticleWithReplies(articleId)
            .map { records -> records.map { oceanWeb.toArticle(it) } }
            .subscribeOn(Schedulers.io())
}

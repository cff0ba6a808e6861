/*
 * Posts a reply as a new article on the forum service and emits its id.
 */
package module.usecase.forum.replyarticle

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

/** A reply to [articleId] with its text and images; [boardId] and [replyTo] are not used by the forum service. */
data class UseCaseReplyArticleParam(
    val boardId: String,
    val articleId: Long,
    val contentText: String,
    val images: List<File>,
    val replyTo: Long?
)

/**
 * The reply is tied to no stock, and its images go as local file URIs. The parent is always
 * param.articleId, which toArticle later reads back as a Reply. The call is subscribed on the IO
 * scheduler.
 */
class ReplyArticleUseCase(private val oceanWeb: OceanWeb) {
    /** Emits the new reply's id. */
    fun replyArticle(param: UseCaseReplyArticleParam): Single<Long> =
        oceanWeb.createArticle(
            content = param.contentText,
            stockIds = emptyList(),
            imageUrls = param.images.map { it.toURI().toString() },
            replyTo = param.articleId
        ).subscribeOn(Schedulers.io())
}

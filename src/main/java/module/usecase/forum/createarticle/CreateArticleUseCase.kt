/*
 * Turns either kind of article parameter into a single oceanWeb.createArticle call, subscribed on
 * the io scheduler, that emits the new article's id. A regular post passes its URLs and the id it
 * replies to. A question post passes its local image files as file URIs, plus the optional picture
 * URL, and is marked as a question carrying its bonus points.
 */
package module.usecase.forum.createarticle

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Being sealed makes the when in createArticle exhaustive, so a new subclass must be handled there
 * before it compiles.
 */
sealed class UseCaseCreateArticleParam {
    /** A post on a stock's forum. */
    data class UseCaseCreateRegularArticleParam(
        val content: String,
        val stockId: String,
        val imageUrls: List<String>,
        val videoUrls: List<String>,
        val replyArticle: Long?
    ) : UseCaseCreateArticleParam()

    /** A question on a stock, with the points it offers; a stock chart goes by [pictureUrl]. */
    data class UseCaseCreateQuestionArticleParam(
        val content: String,
        val stockId: String,
        val newsId: List<Long>,
        val localImages: List<File>,
        val stockChartLocalImage: File?,
        val pictureUrl: String?,
        val bonusPoint: Int,
        val bookMarked: Boolean
    ) : UseCaseCreateArticleParam()
}

class CreateArticleUseCase(private val oceanWeb: OceanWeb) {
    /** Emits the new article's id. */
    fun createArticle(param: UseCaseCreateArticleParam): Single<Long> = when (param) {
        is UseCaseCreateArticleParam.UseCaseCreateRegularArticleParam -> oceanWeb.createArticle(
            content = param.content,
            stockIds = listOf(param.stockId),
            imageUrls = param.imageUrls,
            videoUrls = param.videoUrls,
            replyTo = param.replyArticle ?: 0L
        )
        is UseCaseCreateArticleParam.UseCaseCreateQuestionArticleParam -> oceanWeb.createArticle(
            content = param.content,
            stockIds = listOf(param.stockId),
            imageUrls = param.localImages.map { it.toURI().toString() } + listOfNotNull(param.pictureUrl),
            isQuestion = true,
            bonusPoint = param.bonusPoint
        )
    }.subscribeOn(Schedulers.io())
}

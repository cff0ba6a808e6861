/*
 * Sends the member's article actions to the forum service as Completables subscribed on the IO
 * scheduler. Deletes, likes and bookmark changes are written to the shared UserModifyRepository
 * only after the service completes, so a failed call leaves no local record. Reports are never
 * recorded.
 */
package module.usecase.forum.operation

import com.privovio.backend2.ocean.service.OceanWeb
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import module.repository.usermodify.UserModifyRepository

/** The member's actions on an article; each one that succeeds is kept in [userModifyRepository]. */
class ArticleOperationUseCase(
    private val oceanWeb: OceanWeb,
    private val userModifyRepository: UserModifyRepository
) {
    /**
     * doOnComplete runs before the subscriber's onComplete, so the repository already holds the
     * change when the caller reacts.
     */
    fun deleteArticle(articleId: Long): Completable =
        oceanWeb.deleteArticle(articleId).doOnComplete { userModifyRepository.deleted(articleId) }.io()

    fun reportArticle(articleId: Long, reason: String): Completable = oceanWeb.reportArticle(articleId, reason).io()

    fun likeArticle(articleId: Long): Completable =
        oceanWeb.likeArticle(articleId).doOnComplete { userModifyRepository.liked(articleId) }.io()

    fun bookmarkArticle(articleId: Long): Completable =
        oceanWeb.bookmarkArticle(articleId).doOnComplete { userModifyRepository.bookmarked(articleId, true) }.io()

    fun cancelBookmarkArticle(articleId: Long): Completable =
        oceanWeb.cancelBookmarkArticle(articleId).doOnComplete { userModifyRepository.bookmarked(articleId, false) }.io()

    /**
     * subscribeOn still applies to the whole chain when placed last, so each service call is
     * subscribed on an IO thread.
     */
    private fun Completable.io() = subscribeOn(Schedulers.io())
}

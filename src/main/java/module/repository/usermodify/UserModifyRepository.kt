/*
 * Holds an immutable snapshot of the article changes made in this run and replaces the whole
 * snapshot on every change. Writers go through a synchronized copy-and-swap, and readers see the
 * latest snapshot through the volatile field without locking.
 */
package module.repository.usermodify

/** What the member changed on articles in this run of the app: deletes, likes, bookmarks. */
data class UserModifyData(
    val articleDeleteState: Map<Long, Boolean> = emptyMap(),
    val likedArticles: Set<Long> = emptySet(),
    val articleBookmarkState: Map<Long, Boolean> = emptyMap()
)

/** Keeps the member's article changes so that lists fetched before them show them too. */
class UserModifyRepository {
    @Volatile
    var modifyData = UserModifyData()
        private set

    fun deleted(articleId: Long) = update { copy(articleDeleteState = articleDeleteState + (articleId to true)) }

    fun liked(articleId: Long) = update { copy(likedArticles = likedArticles + articleId) }

    fun bookmarked(articleId: Long, isBookmark: Boolean) =
        update { copy(articleBookmarkState = articleBookmarkState + (articleId to isBookmark)) }

    /**
     * The lock makes read-modify-write atomic, so two concurrent likes both survive. A later
     * bookmark call for the same article overwrites the earlier state.
     */
    @Synchronized
    private fun update(change: UserModifyData.() -> UserModifyData) {
        modifyData = modifyData.change()
    }
}

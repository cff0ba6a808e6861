/*
 * Holds the forum list screen's lasting state in ForumViewState, apart from the one-off
 * ForumEvents; a fresh state has the Empty list type, Pending and no rows.
 */
package com.privovio.chipk.screen.forum.v3.list.viewstate

import com.privovio.chipk.screen.forum.v3.list.ForumListItem
import com.privovio.chipk.screen.forum.v3.list.ForumListType
import com.privovio.chipk.screen.forum.v3.list.PostAction
import module.WorkingState
import module.usecase.forum.postability.PostAbilityGroup

data class ForumViewState(
    val forumType: ForumListType = ForumListType.Empty,
    val workingState: WorkingState = WorkingState.Pending,
    val forumList: List<ForumListItem> = emptyList()
)

/** One-off things a forum list shows. */
sealed class ForumEvent {
    data class Toast(val message: String) : ForumEvent()
    object CreatingArticle : ForumEvent()
    object CreateArticleSuccess : ForumEvent()
    /**
     * Carries a numeric error code rather than a message.
     */
    data class CreateArticleFailed(val errorCode: Int) : ForumEvent()
    /**
     * Pairs the tried post action with a PostAbilityGroup.
     */
    data class TryPostActionResult(val postAction: PostAction, val group: PostAbilityGroup) : ForumEvent()
}

/*
 * Lists the one-time events the article page reacts to. Most are bare signals. Toast and
 * ReplyArticleFailed can show themselves when given an Activity, and TryPostArticleResult carries
 * the action tried together with the post-ability group returned for it.
 */
package com.privovio.chipk.screen.forum.v3.article.viewstate

import android.app.Activity
import com.privovio.chipk.screen.forum.v3.FORUM_TYPE_REPLY
import com.privovio.chipk.screen.forum.v3.LuxuriousForumErrorDialogEvent
import com.privovio.chipk.screen.forum.v3.NOT_REACH_LV3_ERROR_CODE
import com.privovio.chipk.screen.forum.v3.article.PostAction
import com.privovio.chipk.screen.forum.v3.getForumErrorDialogMessage
import com.privovio.chipk.screen.forum.v3.getForumErrorDialogTitle
import com.privovio.chipk.screen.forum.v3.showBaseForumErrorDialog
import com.privovio.chipk.screen.forum.v3.showLuxuriousForumErrorDialog
import module.usecase.forum.postability.PostAbilityGroup
import module.usecase.rating.TriggerFrom

/** One-off things the article page shows. */
sealed class ArticleViewEvent {
    data class Toast(val message: String) : ArticleViewEvent() {
        fun show(activity: Activity) {
            // Needs a live Activity as context; the message is shown exactly as given.
            android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    object ArticleNotFound : ArticleViewEvent()
    object ReplyingArticle : ArticleViewEvent()
    object ReplyArticleSuccess : ArticleViewEvent()

    /** A member without a bound cellphone is offered to bind one; other errors get the plain dialog. */
    data class ReplyArticleFailed(val errorCode: Int) : ArticleViewEvent() {
        fun show(activity: Activity) {
            // Only this code gets the luxurious dialog, titled for the reply forum type and logged
            // with the reply event name. Every other code falls through to the base dialog.
            if (errorCode == NOT_REACH_LV3_ERROR_CODE) {
                showLuxuriousForumErrorDialog(
                    activity,
                    errorTitle = getForumErrorDialogTitle(errorCode, FORUM_TYPE_REPLY),
                    errorMessage = getForumErrorDialogMessage(errorCode),
                    eventName = LuxuriousForumErrorDialogEvent.REPLY.getEventName()
                )
            } else {
                // Here the title is looked up from the code alone, with no forum type.
                showBaseForumErrorDialog(activity, getForumErrorDialogTitle(errorCode), getForumErrorDialogMessage(errorCode))
            }
        }
    }

    object RedirectQuestion : ArticleViewEvent()
    object FollowFailed : ArticleViewEvent()
    object UnfollowFailed : ArticleViewEvent()
    /**
     * triggerFrom records where the rating invite was set off.
     */
    data class ShowInviteAppRating(val triggerFrom: TriggerFrom) : ArticleViewEvent()
    data class TryPostArticleResult(val action: PostAction, val group: PostAbilityGroup) : ArticleViewEvent()
}

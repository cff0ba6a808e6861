/*
 * Both actions share one check: a PostAbilityGroup that allows posting lets the action go ahead
 * silently. Any other group gets the reply-type bind-cellphone dialog.
 */
package com.privovio.chipk.screen.forum.v3.article

import android.app.Activity
import com.privovio.chipk.screen.forum.v3.FORUM_TYPE_REPLY
import com.privovio.chipk.screen.forum.v3.LuxuriousForumErrorDialogEvent
import com.privovio.chipk.screen.forum.v3.getBindCellphoneDialogMessage
import com.privovio.chipk.screen.forum.v3.getBindCellphoneDialogTitle
import com.privovio.chipk.screen.forum.v3.showLuxuriousForumErrorDialog
import module.usecase.forum.postability.PostAbilityGroup

/** What the member tried on the article page that needs the right to post. */
sealed class PostAction {
    object InputText : PostAction()
    object PickImage : PostAction()

    /** Guests and members without a bound cellphone are offered to register or bind one. */
    fun redirectCannotPostDialog(activity: Activity, group: PostAbilityGroup) {
        /**
         * Nothing is shown when posting is allowed; the caller goes on with the action.
         */
        if (group.canPost) return
        /**
         * InputText and PickImage both get the same dialog, with the reply title, message and
         * REPLY event name.
         */
        showLuxuriousForumErrorDialog(
            activity,
            errorTitle = getBindCellphoneDialogTitle(FORUM_TYPE_REPLY),
            errorMessage = getBindCellphoneDialogMessage(FORUM_TYPE_REPLY),
            eventName = LuxuriousForumErrorDialogEvent.REPLY.getEventName()
        )
    }
}

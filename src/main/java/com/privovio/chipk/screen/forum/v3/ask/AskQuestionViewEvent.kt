/*
 * Defines the closed set of one-off commands AskQuestionActivity receives from its view model,
 * each handled by one branch of the activity's when. Toast and CreateQuestionFailed carry data and
 * draw themselves when given a Context. The other cases are data-free singletons whose handling
 * lives in the activity.
 */
package com.privovio.chipk.screen.forum.v3.ask

import android.content.Context
import com.privovio.chipk.screen.forum.v3.LuxuriousForumErrorDialogEvent
import com.privovio.chipk.screen.forum.v3.NOT_REACH_LV3_ERROR_CODE
import com.privovio.chipk.screen.forum.v3.getForumErrorDialogMessage
import com.privovio.chipk.screen.forum.v3.getForumErrorDialogTitle
import com.privovio.chipk.screen.forum.v3.showBaseForumErrorDialog
import com.privovio.chipk.screen.forum.v3.showLuxuriousForumErrorDialog

sealed class AskQuestionViewEvent {
    data class Toast(val message: String) : AskQuestionViewEvent() {
        fun show(context: Context) {
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    object ShowBackDialog : AskQuestionViewEvent()

    object FinishActivity : AskQuestionViewEvent()

    object PickPicture : AskQuestionViewEvent()

    object ShowCreateQuestionDialog : AskQuestionViewEvent()

    object CreatingQuestion : AskQuestionViewEvent()

    /**
     * Carries the server error code, which alone decides both the kind of dialog and its text.
     */
    data class CreateQuestionFailed(val errorCode: Int): AskQuestionViewEvent() {
        fun show(context: Context) {
            // Only NOT_REACH_LV3_ERROR_CODE gets the luxurious dialog, with an action-specific
            // title and the ASK event name. Every other code falls through to the base dialog.
            if (errorCode == NOT_REACH_LV3_ERROR_CODE) {
                showLuxuriousForumErrorDialog(
                    context,
                    errorTitle = getForumErrorDialogTitle(errorCode, "提問"),
                    errorMessage = getForumErrorDialogMessage(errorCode),
                    eventName = LuxuriousForumErrorDialogEvent.ASK.getEventName()
                )
            } else {
                showBaseForumErrorDialog(
                    context,
                    errorTitle = getForumErrorDialogTitle(errorCode),
                    errorMessage = getForumErrorDialogMessage(errorCode)
                )
            }
        }
    }

    object CreateQuestionSuccess : AskQuestionViewEvent()
}

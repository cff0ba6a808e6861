/*
 * Queues a rating prompt through the main page's dialog manager. show opens the shared rating
 * dialog with the import trigger. Choosing no-thanks stores the do-not-remind answer and moves the
 * manager on to its next dialog, and a written suggestion is sent in the background.
 */
package com.privovio.chipk.screen.mainpage.other.inventory.sync

import android.content.Context
import com.privovio.chipk.screen.mainpage.MainActivityDialogManager
import com.privovio.chipk.utils.showAppRatingDialog
import io.reactivex.schedulers.Schedulers
import module.usecase.rating.AppRatingUseCase
import module.usecase.rating.TriggerFrom
import module.usecase.suggestion.SendUsSuggestionUseCase
import org.koin.core.KoinComponent
import org.koin.core.inject

/** After a first import the main page invites the member to rate the app; the answer is kept. */
class ImportInventoryRatingDialogItem : MainActivityDialogManager.DialogItem(), KoinComponent {
    /**
     * Resolved through Koin on first use, because the dialog manager creates the item without
     * arguments.
     */
    private val appRatingUseCase: AppRatingUseCase by inject()
    private val sendUsSuggestionUseCase: SendUsSuggestionUseCase by inject()

    override fun show(context: Context) {
        showAppRatingDialog(
            context = context,
            triggerFrom = TriggerFrom.ImportInventory,
            onNoThanks = {
                appRatingUseCase.setDoNotRemindUser(it)
                MainActivityDialogManager.popNextDialog()
            },
            onSendSuggestion = { sendUsSuggestionUseCase(it).subscribeOn(Schedulers.io()).onErrorComplete().subscribe() }
        )
    }
}

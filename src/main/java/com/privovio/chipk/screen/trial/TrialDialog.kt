/*
 * Builds the AlertDialogs a guest sees once a trial is used up. Each puts an ImageView in as the
 * dialog's view and makes its positive button start guest registration. Neither shows its dialog:
 * the caller gets it back and calls show, and only then does the on-show callback run.
 */
package com.privovio.chipk.screen.trial

import android.content.Context
import android.content.DialogInterface
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import com.privovio.chipk.R
import com.privovio.chipk.screen.guest.GuestRegistrationActivity
import module.ChipKImage

/**
 * The dialog a guest sees when a trial runs out: a picture, a message and a way to register
 * (the primary button, [primaryText], opens guest registration). [primaryCallback] is told whether
 * the guest chose to register (true) or cancelled; [secondaryCallback] runs when it shows.
 */
fun getLuxuryTrialDialog(
    context: Context,
    @DrawableRes imageId: Int,
    mainText: String,
    descriptionText: String,
    primaryText: String = context.getString(R.string.register_member),
    primaryCallback: (DialogInterface, Boolean) -> Unit = { _, _ -> },
    secondaryCallback: (DialogInterface) -> Unit = {}
): AlertDialog {
    // adjustViewBounds keeps the picture's aspect ratio when the view is resized to fit the
    // dialog.
    val image = ImageView(context).apply { setImageResource(imageId); adjustViewBounds = true }
    return AlertDialog.Builder(context)
        .setView(image)
        .setTitle(mainText)
        .setMessage(descriptionText)
        .setPositiveButton(primaryText) { dialog, _ ->
            context.startActivity(GuestRegistrationActivity.createIntent(context))
            // The callback runs after registration has been started. Cancel reports false, but
            // dismissing with back or an outside tap calls neither button, so the callback never
            // hears of it.
            primaryCallback(dialog, true)
        }
        .setNegativeButton(android.R.string.cancel) { dialog, _ -> primaryCallback(dialog, false) }
        .create()
        .apply { setOnShowListener { secondaryCallback(it) } }
}

/** The same, with the picture Remote Config names at [imageUrl] in place of the text. */
fun getImageGuestRegistrationDialog(
    context: Context,
    imageUrl: String,
    onGoRegister: () -> Unit,
    onShow: () -> Unit
): AlertDialog {
    // The image view is handed to ChipKImage before the dialog is built, so the load is already
    // under way when the dialog is created.
    val image = ImageView(context).apply { adjustViewBounds = true }
    ChipKImage.displayImage(context, imageUrl, image)
    return AlertDialog.Builder(context)
        .setView(image)
        .setPositiveButton(R.string.register_member) { _, _ ->
            context.startActivity(GuestRegistrationActivity.createIntent(context))
            // Only registering calls back here; cancel has a null listener and just dismisses.
            onGoRegister()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
        .apply { setOnShowListener { onShow() } }
}

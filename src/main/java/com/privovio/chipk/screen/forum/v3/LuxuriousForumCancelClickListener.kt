/*
 * A click only dismisses the given dialog; the other constructor values are held but not read by
 * onClick.
 */
package com.privovio.chipk.screen.forum.v3

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

/** The bind-cellphone dialog's cancel button: closes the dialog shown with these texts. */
class LuxuriousForumCancelClickListener(
    private val icon: Int,
    private val errorTitle: String,
    private val errorMessage: String,
    private val dialog: AlertDialog,
    private val registrationText: String,
    private val eventName: String,
    private val context: Context
) : View.OnClickListener {
    /**
     * v is not read, so the listener works with whichever view it is set on.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

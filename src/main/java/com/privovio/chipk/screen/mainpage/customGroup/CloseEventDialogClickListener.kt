/*
 * Adapts a no-argument callback to a dialog button listener and calls it on every click, whichever
 * button was pressed.
 */
package com.privovio.chipk.screen.mainpage.customGroup

import android.content.DialogInterface

internal class CloseEventDialogClickListener(private val onClose: () -> Unit) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        onClose()
    }

}

/*
 * Sends the text typed into the given input field as a suggestion when the dialog button is
 * clicked. If the field has no edit text or no text, it sends an empty string.
 */
package com.privovio.chipk.screen.mainpage.other

import android.content.DialogInterface
import com.google.android.material.textfield.TextInputLayout

/**
 * 意見送出 listener
 */
class SuggestDialogClickListener(
    private val fragment: BaseOtherFragment,
    private val textInputLayout: TextInputLayout,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.sendSuggestion(
            suggestion = textInputLayout.editText?.text?.toString().orEmpty()
        )
    }
}

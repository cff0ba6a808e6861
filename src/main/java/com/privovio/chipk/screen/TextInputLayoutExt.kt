/*
 * Builds a Material text field in code, for dialogs that need a typed value.
 */
package com.privovio.chipk.screen

import android.content.Context
import android.widget.FrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** A text field with [hint], padded to sit in a dialog. */
fun Context.createTextInputLayout(hint: String): TextInputLayout {
    // Twenty dp converted to pixels; at density 2.0 this gives 40 px left and right, 20 px on top
    // and none below.
    val padding = (resources.displayMetrics.density * 20).toInt()
    return TextInputLayout(this).apply {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        setPadding(padding, padding / 2, padding, 0)
        this.hint = hint
        addView(TextInputEditText(context))
    }
}

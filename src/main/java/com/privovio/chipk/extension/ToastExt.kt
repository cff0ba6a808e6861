/*
 * Shows a short toast; the top-level form, called toastIn from Java, forwards to the extension.
 */
package com.privovio.chipk.extension

import android.content.Context
import android.widget.Toast

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

@JvmName("toastIn")
fun toast(context: Context, message: String) = context.toast(message)

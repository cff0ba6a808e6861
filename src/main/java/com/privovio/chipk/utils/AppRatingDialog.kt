/*
 * Shows the rating invite. The suggestion button opens a second dialog with a text field. Every
 * button reports to onNoThanks first; only then does the store open or the second dialog appear.
 */
package com.privovio.chipk.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import module.usecase.rating.TriggerFrom

/**
 * Invites the member to rate the app: rating opens the store page; "not now" may instead send the
 * team a suggestion. Either answer is passed on ([onNoThanks] gets whether the member went rating).
 */
fun showAppRatingDialog(
    context: Context,
    triggerFrom: TriggerFrom,
    onNoThanks: (Boolean) -> Unit,
    onSendSuggestion: (String) -> Unit
) {
    AlertDialog.Builder(context)
        .setTitle("喜歡這個 App 嗎？")
        .setMessage("給我們五顆星，鼓勵我們做得更好！")
        .setPositiveButton("去評分") { _, _ ->
            onNoThanks(true)
            try {
                // storeUri uses the market: scheme. If no app handles it, the
                // ActivityNotFoundException is printed and nothing opens.
                context.startActivity(Intent(Intent.ACTION_VIEW, storeUri(context)))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        .setNegativeButton("給建議") { _, _ ->
            onNoThanks(false)
            // On 送出 the text is dropped if blank or whitespace only, so onSendSuggestion never
            // gets empty text.
            val input = EditText(context)
            AlertDialog.Builder(context)
                .setTitle("給我們建議")
                .setView(input)
                .setPositiveButton("送出") { _, _ ->
                    input.text.toString().takeIf { it.isNotBlank() }?.let(onSendSuggestion)
                }
                .setNegativeButton("取消", null)
                .show()
        }
        .setNeutralButton("不了") { _, _ -> onNoThanks(false) }
        .show()
}

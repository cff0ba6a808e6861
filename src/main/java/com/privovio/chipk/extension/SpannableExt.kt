/*
 * Appends text colored with a span marked exclusive at both ends, so text appended after it does
 * not take the color.
 */
package com.privovio.chipk.extension

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

fun SpannableStringBuilder.appendWithColor(text: CharSequence, color: Int): SpannableStringBuilder =
    append(text, ForegroundColorSpan(color), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

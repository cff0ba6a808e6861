package module

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** This text whole in [color]. */
fun String.toColorSpan(color: Int): SpannableString =
    SpannableString(this).apply { setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

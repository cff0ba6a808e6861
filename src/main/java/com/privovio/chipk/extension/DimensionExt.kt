package com.privovio.chipk.extension

import android.content.res.Resources

/** This many dp in pixels of the device's display. */
fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

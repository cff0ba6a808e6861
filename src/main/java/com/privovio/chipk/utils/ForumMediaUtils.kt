/*
 * Small helpers for forum media and feedback: YouTube preview images, tap vibration and the app's
 * store link.
 */
package com.privovio.chipk.utils

import android.content.Context
import android.net.Uri
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Captures the 11-character video id that follows youtu.be/, watch?v= (anywhere in the query),
 * embed/ or shorts/. The first match in the string wins.
 */
private val youtubeIdPattern = Regex("(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|shorts/))([A-Za-z0-9_-]{11})")

/** The preview image of a YouTube video address; empty for any other address. */
fun String.getYoutubeVideoPreviewImageUrl(): String =
    youtubeIdPattern.find(this)?.groupValues?.get(1)?.let { "https://img.youtube.com/vi/$it/0.jpg" } ?: ""

/** One short vibration, as feedback for a tap. */
fun Context.oneShotVibrate(milliseconds: Long) {
    // Returns without vibrating when the system gives no Vibrator.
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
}

/**
 * The store page of this app's own package, for a market: handler.
 */
internal fun storeUri(context: Context): Uri = Uri.parse("market://details?id=${context.packageName}")

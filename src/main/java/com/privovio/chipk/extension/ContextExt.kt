/*
 * Context helpers for opening an app's store page with a web fallback, compat lookups for colors
 * and drawables, and a layout inflater accessor.
 */
package com.privovio.chipk.extension

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun Context.openPlayStore(applicationId: String, error: (() -> Unit)? = null) {
    val playStoreUri = Uri.parse("market://details?id=$applicationId")
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = playStoreUri
    // resolveActivity returns null when no installed app handles the market URI; the same intent
    // is then retried with the web URL.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(intent)
    } else {
        val playStoreWebUri = Uri.parse("https://play.google.com/store/apps/details?id=$applicationId")
        intent.data = playStoreWebUri
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            // Reached only when neither URI resolves; without a callback the call does nothing.
            error?.invoke()
        }
    }
}

fun Context.getColorCompat(@ColorRes id: Int): Int =
    ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? =
    ContextCompat.getDrawable(this, id)

/**
 * Kotlin members win over extensions, so inside an Activity its own layoutInflater is used.
 */
val Context.layoutInflater: LayoutInflater
    get() {
        return LayoutInflater.from(this)
    }

/*
 * The contract a section's content keeps: its view, whether it fills the screen, and show and hide
 * callbacks.
 */
package com.privovio.hoverlog.hover

import android.view.View

/**
 * What a menu section shows when the overlay is expanded.
 */
interface Content {
    fun getView(): View

    fun isFullscreen(): Boolean

    fun onShown()

    fun onHidden()
}

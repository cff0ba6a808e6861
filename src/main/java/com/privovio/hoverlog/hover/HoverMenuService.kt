/*
 * Ties the HoverView's window to the service's life: it is added in onCreate and removed in
 * onDestroy. onHoverMenuLaunched runs once, for the first start with a non-null intent; later
 * starts are ignored.
 */
package com.privovio.hoverlog.hover

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Shows a [HoverView] in an overlay window while the service runs; the first start hands it to
 * [onHoverMenuLaunched].
 */
abstract class HoverMenuService : Service() {

    protected lateinit var hoverView: HoverView
        private set

    private var isLaunched = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        hoverView = HoverView(this)
        hoverView.addToWindow()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isLaunched && intent != null) {
            isLaunched = true
            onHoverMenuLaunched(intent, hoverView)
        }
        // START_NOT_STICKY: the system does not recreate the service after killing it just to
        // deliver a null intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        hoverView.removeFromWindow()
        super.onDestroy()
    }

    protected abstract fun onHoverMenuLaunched(intent: Intent, hoverView: HoverView)
}

/*
 * Keeps one FIFO queue of DialogItems for the main page and shows at most one at a time. The host
 * is held weakly, so a destroyed page is not kept alive.
 */
package com.privovio.chipk.screen.mainpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * The main page's queue of dialogs and redirects, shown one at a time: each item calls
 * [popNextDialog] when it is done (or the main page does, when a page an item started returns).
 */
object MainActivityDialogManager {

    /**
     * The main page matches this code in onActivityResult to move on to the next item.
     */
    const val REQUEST_CODE = 7001

    abstract class DialogItem {
        abstract fun show(context: Context)

        /** Opens a page whose return lets the main page show the next item. */
        protected fun startActivityForResult(context: Context, intent: Intent) {
            (context as Activity).startActivityForResult(intent, REQUEST_CODE)
        }
    }

    private val items = LinkedList<DialogItem>()
    private var host: WeakReference<Context>? = null
    private var isShowing = false

    /** The main page is on screen: items wait for it. */
    fun attach(context: Context) {
        host = WeakReference(context)
        if (!isShowing) popNextDialog()
    }

    fun detach(context: Context) {
        // Only the same page clears the host, so an older page destroyed after a newer one
        // attached does not drop the newer host.
        if (host?.get() === context) host = null
    }

    fun addDialogItem(item: DialogItem) {
        items.add(item)
        if (!isShowing) popNextDialog()
    }

    fun popNextDialog() {
        val context = host?.get()
        // Without a host nothing is polled, so items stay queued until attach. For example, two
        // items added while no page is attached both wait; attach shows the first, and the second
        // shows when the first calls popNextDialog.
        val item = if (context == null) null else items.poll()
        // isShowing is true only while an item is out; an empty queue clears it, so the next
        // addDialogItem shows at once.
        isShowing = item != null
        if (context != null && item != null) item.show(context)
    }
}

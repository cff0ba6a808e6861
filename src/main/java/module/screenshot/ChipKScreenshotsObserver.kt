/*
 * Ties the screenshot observer to a lifecycle: it is registered on every start and unregistered on
 * the matching stop, so it listens only between them.
 */
package module.screenshot

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Listens for screenshots only while the app is in the foreground.
 */
class ChipKScreenshotsObserver(private val contentObserver: ScreenshotContentObserver) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() = contentObserver.register()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() = contentObserver.unregister()
}

/*
 * An observer that skips null events and events already handled, calling the callback with each
 * remaining content.
 */
package module.event

import androidx.lifecycle.Observer

/**
 * Passes on each event's content the first time it is seen.
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}

/*
 * Wraps a value so that getContentIfNotHandled returns it once and null on every later call.
 */
package module.event

/**
 * A value sent through LiveData that is handled once, so a new observer does not replay it.
 */
class Event<out T>(private val content: T) {
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}

/*
 * The states a screen's data load moves through, from pending to loading and then to finished or
 * error. Error carries a message and an optional cause.
 */
package module

/**
 * Where a screen's data load stands.
 */
sealed class WorkingState {
    object Pending : WorkingState()
    object Loading : WorkingState()
    object Finished : WorkingState()
    data class Error(val message: String = "", val throwable: Throwable? = null) : WorkingState() {
        /**
         * Uses the throwable's message, or an empty string when it has none.
         */
        constructor(throwable: Throwable) : this(throwable.message.orEmpty(), throwable)
    }
}

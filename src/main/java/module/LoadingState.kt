/*
 * Only Loading turns the loading UI on. Finished and Error turn it off, and Error also carries the
 * exception that was thrown.
 */
package module

/** The progress of a load, with a message to show. */
sealed class LoadingState(val message: String, val isShowLoadingUi: Boolean) {
    class Loading(message: String = "") : LoadingState(message, true)
    class Finished(message: String = "") : LoadingState(message, false)
    class Error(message: String = "", val exception: Throwable) : LoadingState(message, false)
}

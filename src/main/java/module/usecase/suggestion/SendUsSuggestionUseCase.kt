/*
 * Declares a one-shot send that completes or fails once.
 */
package module.usecase.suggestion

import io.reactivex.Completable

/** Sends the member's suggestion to the service team. */
interface SendUsSuggestionUseCase {
    operator fun invoke(content: String): Completable
}

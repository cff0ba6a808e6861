/*
 * Sends the text with the member's auth token when subscribed; getOrThrow turns a failed result
 * into the Completable's error.
 */
package module.usecase.suggestion

import com.privovio.backend2.common.service.CommonWeb
import com.privovio.chipk.internal.User
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

class SendUsSuggestionUseCaseImpl(private val user: User, private val commonWeb: CommonWeb) : SendUsSuggestionUseCase {
    override fun invoke(content: String): Completable = rxCompletable {
        commonWeb.sendSuggestion(user.authToken, content).getOrThrow()
    }
}

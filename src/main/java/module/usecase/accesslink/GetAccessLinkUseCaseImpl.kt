/*
 * Resolves a URL by passing it straight to the repository's getRedirectLink, adding no
 * transformation or error handling.
 */
package module.usecase.accesslink

import io.reactivex.Single
import module.repository.accesslink.AccessLinkRepository

class GetAccessLinkUseCaseImpl(private val accessLinkRepository: AccessLinkRepository) :
    GetAccessLinkUseCase {

    override fun invoke(url: String): Single<String> {
        return accessLinkRepository.getRedirectLink(url)
    }

}

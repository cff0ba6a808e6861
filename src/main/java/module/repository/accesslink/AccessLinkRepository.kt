package module.repository.accesslink

import io.reactivex.Single

/**
 * Turns a target url into a login link that carries a fresh access token.
 */
interface AccessLinkRepository {
    /**
     * Get the Redirect link after access token auth
     * @param url The url that we want to redirect to
     */
    fun getRedirectLink(url: String): Single<String>
}

/*
 * Contract for resolving a URL string into one asynchronously delivered string.
 */
package module.usecase.accesslink

import io.reactivex.Single

interface GetAccessLinkUseCase {
    operator fun invoke(url :String):Single<String>
}

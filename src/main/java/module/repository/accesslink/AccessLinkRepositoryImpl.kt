/*
 * Builds a token-login URL for a target page by fetching the user's access token, then moving both
 * the target URL and a fixed login endpoint onto the scheme and host the token request actually
 * used. The Single emits the finished login URL, or fails when no token arrives.
 */
package module.repository.accesslink

import androidx.core.net.toUri
import com.privovio.chipk.internal.RequestFailedException
import com.privovio.chipk.internal.User
import com.privovio.mobilebackend.mobileService.MobileService
import io.reactivex.Single
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class AccessLinkRepositoryImpl(
    private val mobileService: MobileService,
    private val user: User
) : AccessLinkRepository {

    companion object {
        private const val SERVICE_BASE_URL =
            "https://api.vendor.example/datasite/Ashx/AccessTokenLogin/AccessTokenLogin.ashx"
    }

    override fun getRedirectLink(url: String): Single<String> {
        return mobileService.getAccessToken(user.guid, user.authToken, user.appId)
            .map { response ->
                val accessToken = response.body()?.accessToken
                // A missing body, a null token and an empty string all end here, so the Single
                // fails with RequestFailedException and no link is built.
                if (accessToken.isNullOrEmpty()) {
                    throw RequestFailedException("getAccessToken Failed")
                } else {
                    // Reuse the scheme and host of the token request for both links
                    val originUrl = response.raw().request.url.toUri()
                    val scheme = originUrl.scheme
                    val authority = originUrl.authority

                    // Path and query of url are kept and only scheme and host change: a url on
                    // host A, with the token call sent to host B, becomes a link on host B with
                    // protocal=chipk appended.
                    val redirectUrl = url.toUri().buildUpon()
                        .scheme(scheme)
                        .authority(authority)
                        .appendQueryParameter("protocal", "chipk")
                        .toString()
                    val builtOriginUrl = SERVICE_BASE_URL.toUri().buildUpon()
                        .scheme(scheme)
                        .authority(authority)
                        .toString()
                        .toHttpUrlOrNull()!!

                    // The redirect link travels as one query value, so OkHttp encodes its own &
                    // and = rather than letting them split the login URL's parameters.
                    builtOriginUrl.newBuilder()
                        .addQueryParameter("action", "login")
                        .addQueryParameter("accesstoken", accessToken)
                        .addQueryParameter("redirect", redirectUrl)
                        .toString()
                }
            }
    }
}

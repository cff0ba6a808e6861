/*
 * An OkHttp interceptor that times each call around chain.proceed and logs it under the ApiTrace
 * tag at debug level; if proceed throws, nothing is logged.
 */
package module

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each backend call: method, address, answer code and time taken. */
class CmoneyApiTraceInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // The nanoseconds are divided down to whole milliseconds, e.g. 2,900,000 ns logs as 2ms.
        Log.d("ApiTrace", "${request.method} ${request.url} ${response.code} ${(System.nanoTime() - start) / 1_000_000}ms")
        return response
    }
}

package api

import android.webkit.CookieManager
import okhttp3.Interceptor
import okhttp3.Response

/** Sends the WebView's cookies for the request's URL (the site's session, e.g. user_id) with each call. */
class PushCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cookies = CookieManager.getInstance().getCookie(request.url.toString())
        if (cookies.isNullOrEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Cookie", cookies).build())
    }
}

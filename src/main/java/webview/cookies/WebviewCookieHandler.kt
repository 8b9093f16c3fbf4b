/*
 * Connects OkHttp's cookie jar to the WebView CookieManager so HTTP calls and web views share
 * cookies. For a response from the app's own domain, each cookie is stored unless it is
 * blacklisted. Responses from other domains are only logged. A request reads the manager's cookies
 * for its url and parses them back into OkHttp cookies.
 */
package webview.cookies

import android.webkit.CookieManager
import app.domain.DomainConfig
import timber.log.Timber
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * The constructor takes a list of cookies that will be blacklisted. It means that
 * if we call setCookie with a blacklisted cookie the module will ignore it and it won't be applied.
 */
class WebviewCookieHandler(
    private val endpointsConfig: DomainConfig,
    private val cookiesNotAllowed: List<String>
) : CookieJar {

    private val tag = "WebviewCookieHandler"
    private val cookieManager = CookieManager.getInstance()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (isFromOurDomain(url)) {
            Timber.tag(tag).d("SaveFromResponse: $url, cookies: $cookies")
            // Accepted cookies are stored under the configured web base url, not the response url.
            val cookieKey = endpointsConfig.webBaseUrl
            cookies.forEach {
                val acceptCookie = shouldApplyCookie(it, url)
                if (acceptCookie) {
                    cookieManager.setCookie(cookieKey, it.toString())
                }
            }
        } else {
            Timber.tag(tag).d("SaveFromResponse: $url is not from domain ${endpointsConfig.rootDomain}")
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = cookieManager.getCookie(url.toString())
        return if (!cookies.isNullOrEmpty()) {
            // CookieManager returns pairs joined by semicolons, and any pair that Cookie.parse
            // rejects is dropped.
            cookies.split(";".toRegex()).mapNotNull { cookie ->
                Cookie.parse(url, cookie)
            }.also {
                Timber.tag(tag).d("loadForRequest: $url, return $it")
            }
        } else {
            // Both a null cookie string and an empty one give an empty list.
            emptyList<Cookie>().also {
                Timber.tag(tag).d("loadForRequest: $url, return empty list")
            }
        }
    }

    private fun shouldApplyCookie(cookie: Cookie, url: HttpUrl): Boolean {
        cookiesNotAllowed.forEach { notAllowedCookie ->
            if (cookie.toString().startsWith("$notAllowedCookie=")) {
                Timber.tag(tag)
                    .d("SaveFromResponse: Don't apply $notAllowedCookie ($cookie to $url)")
                // One matching blacklist entry is enough to reject the cookie, so the rest of the
                // list is skipped.
                return false
            }
        }
        Timber.tag(tag).d("SaveFromResponse: Setting $cookie to $url")
        return true
    }

    /**
     * Not process an url from another different endpoint.
     */
    private fun isFromOurDomain(url: HttpUrl): Boolean = endpointsConfig.isOwnDomain(url.toString())
}

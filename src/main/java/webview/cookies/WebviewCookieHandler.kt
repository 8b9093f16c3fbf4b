package webview.cookies

import android.webkit.CookieManager
import app.domain.DomainConfig
import m41.a_2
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
        // Responses from other domains leave the cookie store unchanged.
        if (isFromOurDomain(url)) {
            a_2.a.t(tag).a("SaveFromResponse: $url, cookies: $cookies")
            // Accepted cookies are stored under the web base URL rather than the response URL, so
            // WebViews see them for that site.
            val cookieKey = endpointsConfig.getWebBaseUrl()
            cookies.forEach {
                val acceptCookie = shouldApplyCookie(it, url)
                if (acceptCookie) {
                    cookieManager.setCookie(cookieKey, it.toString())
                }
            }
        } else {
            a_2.a.t(tag).a("SaveFromResponse: $url is not from domain ${endpointsConfig.getDomain()}")
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val cookies = cookieManager.getCookie(url.toString())
        return if (!cookies.isNullOrEmpty()) {
            // Each piece is parsed against the request URL, and pieces that fail to parse are
            // dropped.
            cookies.split(";".toRegex()).mapNotNull { cookie ->
                Cookie.parse(url, cookie)
            }.also {
                a_2.a.t(tag).a("loadForRequest: $url, return $it")
            }
        } else {
            emptyList<Cookie>().also {
                a_2.a.t(tag).a("loadForRequest: $url, return empty list")
            }
        }
    }

    private fun shouldApplyCookie(cookie: Cookie, url: HttpUrl): Boolean {
        cookiesNotAllowed.forEach { notAllowedCookie ->
            if (cookie.toString().startsWith("$notAllowedCookie=")) {
                a_2.a.t(tag)
                    .a("SaveFromResponse: Don't apply $notAllowedCookie ($cookie to $url)")
                return false
            }
        }
        a_2.a.t(tag).a("SaveFromResponse: Setting $cookie to $url")
        return true
    }

    /**
     * Not process an url from another different endpoint.
     */
    private fun isFromOurDomain(url: HttpUrl): Boolean = url.i().startsWith(endpointsConfig.getDomain())
}

package app.domain

import android.content.Context
import android.net.Uri
import androidx.annotation.StringRes

class DomainConfigImpl(
    val mobileSubdomain: String,
    override val webSubdomain: String,
    val apiSubdomain: String,
    val bpApiSubdomain: String,
    private val context: Context,
    @StringRes private val customScheme : Int,
) : DomainConfig {

    override val rootDomain = "marriageplanner.example"
    /**
     * Hosts are rebuilt on every read from the subdomain and rootDomain. A subdomain setting given
     * with a scheme ("http://localhost:8080", an environment override) is the whole origin of its
     * host instead: the host is its authority and the URLs built on it keep its scheme.
     */
    override val mobileHost: String get() = authorityOf(mobileSubdomain) ?: "$mobileSubdomain.$rootDomain"
    override val bpApiHost: String get() = authorityOf(bpApiSubdomain) ?: "$bpApiSubdomain.$rootDomain"
    override val webHost: String get() = authorityOf(webSubdomain) ?: "$webSubdomain.$rootDomain"
    override val apiHost: String get() = authorityOf(apiSubdomain) ?: "$apiSubdomain.$rootDomain"
    override val baseUrl: String get() = originOf(bpApiSubdomain) ?: super.baseUrl
    override val webBaseUrl: String get() = originOf(webSubdomain) ?: super.webBaseUrl
    override val mobileUrl: String get() = originOf(mobileSubdomain) ?: super.mobileUrl
    override val appUsersUrl: String get() = originOf(apiSubdomain)?.let { "$it/app_users" } ?: super.appUsersUrl

    private fun originOf(subdomain: String): String? = subdomain.takeIf { "://" in it }?.trimEnd('/')

    private fun authorityOf(subdomain: String): String? = originOf(subdomain)?.let { Uri.parse(it).authority }

    /** A host that an override gives as an origin is one of the app's own as well. */
    override fun isOwnDomain(url: String?): Boolean {
        if (super.isOwnDomain(url)) return true
        val host = Uri.parse(url.orEmpty()).host ?: url ?: return false
        return listOf(mobileSubdomain, webSubdomain, apiSubdomain, bpApiSubdomain)
            .any { subdomain -> originOf(subdomain)?.let { Uri.parse(it).host } == host }
    }

    override fun getCustomScheme(): String {
        return context.getString(customScheme)
    }

    override fun resolveShortUrl(shortUrl: String): Uri {
        val httpShortUrl = "https://$shortUrl"
        val uri = Uri.parse(httpShortUrl)

        // Replaces every "www" in the whole URL, path included, not only in the host.
        if (uri.host?.startsWith("www") == true){
            // A web subdomain given as an origin is the whole web host, as for webBaseUrl.
            originOf(webSubdomain)?.let { return Uri.parse(httpShortUrl.replaceFirst("https://${uri.host}", it)) }
            return Uri.parse(httpShortUrl.replace("www", webSubdomain))
        }

        val shortSubdomain = uri.host?.substringBefore(".")

        val updatedUri = if (hasCustomWebSubdomain) {
            Uri.parse(httpShortUrl.replace("$shortSubdomain.", "$shortSubdomain$webSubdomain."))
        } else {
            Uri.parse(httpShortUrl)
        }

        return updatedUri
    }
}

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
     * Hosts are rebuilt on every read from the subdomain and rootDomain.
     */
    override val mobileHost: String get() = "$mobileSubdomain.$rootDomain"
    override val bpApiHost: String get() = "$bpApiSubdomain.$rootDomain"
    override val webHost: String get() = "$webSubdomain.$rootDomain"
    override val apiHost: String get() = "$apiSubdomain.$rootDomain"
    override fun getCustomScheme(): String {
        return context.getString(customScheme)
    }

    override fun resolveShortUrl(shortUrl: String): Uri {
        val httpShortUrl = "https://$shortUrl"
        val uri = Uri.parse(httpShortUrl)

        // Replaces every "www" in the whole URL, path included, not only in the host.
        if (uri.host?.startsWith("www") == true){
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

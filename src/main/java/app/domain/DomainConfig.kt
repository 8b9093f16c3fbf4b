/*
 * Describes the app's hosts and builds its URLs from them. Implementers supply the root domain,
 * the host names and the custom scheme, and the default getters turn these into https base URLs
 * and path URLs. Every derived getter is recomputed on each read, so it follows any override of
 * the getters it calls. isOwnDomain decides whether a URL belongs to the root domain.
 */
package app.domain

import android.net.Uri

interface DomainConfig {
    val rootDomain: String
    val mobileHost: String
    val bpApiHost: String
    val webHost: String
    val apiHost: String
    val webSubdomain: String
    fun getCustomScheme(): String
    fun resolveShortUrl(shortUrl: String) : Uri

    /**
     * The pusher and native getters return version strings from serviceVersions, not URLs:
     * nativeHomeUrl gives "v8", and a key missing from the map gives an empty string.
     */
    val pusherUrl: String get() = serviceVersions[ServiceKey.PUSHER].orEmpty()
    val signupUrl: String get() = "$webBaseUrl/users-signup.php?r=${webBaseUrl}/app-loginresult.php"

    val loginUrl: String get() = "$webBaseUrl/users-login.php?r=${webBaseUrl}/app-loginresult.php"
    val nativeOnboardingUrl: String get() = serviceVersions[ServiceKey.NATIVE_ONBOARDING].orEmpty()
    val nativeHomeUrl: String get() = serviceVersions[ServiceKey.NATIVE_HOME].orEmpty()

    val userUrl: String get() = "${baseUrl}/user"
    val nativeChecklistUrl: String get() = serviceVersions[ServiceKey.NATIVE_CHECKLIST].orEmpty()
    val nativeInboxUrl: String get() = serviceVersions[ServiceKey.NATIVE_INBOX].orEmpty()
    val baseUrl: String get() = "https://$bpApiHost"
    val toolsUrl: String get() = "$baseUrl/tools"
    val appUsersUrl: String get() = "https://$apiHost/app_users"

    val nativeVendorsHscV2Url: String get() = serviceVersions[ServiceKey.NATIVE_VENDORS_HSC_V2].orEmpty()
    val coreUrl: String get() = "$baseUrl/core"
    val nativeChatUrl: String get() = serviceVersions[ServiceKey.NATIVE_CHAT].orEmpty()

    /**
     * true selects the HSC v2 entry ("v9"), false the plain one ("v8").
     */
    fun getNativeVendorsUrl(isHSCv2Enabled: Boolean): String {
        return if (isHSCv2Enabled) {
            serviceVersions[ServiceKey.NATIVE_VENDORS_HSC_V2].orEmpty()
        } else {
            serviceVersions[ServiceKey.NATIVE_VENDORS].orEmpty()
        }
    }
    val webBaseUrl: String get() = "https://$webHost"
    /** The web's home page, the root of the web host (the web session's cookies are read there). */
    val homeUrl: String get() = webBaseUrl
    val mobileUrl: String get() = "https://$mobileHost"
    val hasCustomWebSubdomain: Boolean get() = "www" != webSubdomain

    /**
     * A new map is built on every read, so changes made to a returned map are lost on the next
     * access.
     */
    val serviceVersions: HashMap<ServiceKey, String>
        get() = hashMapOf(
            ServiceKey.CORE to SERVICE_CORE_VERSION,
            ServiceKey.PUSHER to SERVICE_PUSHER_VERSION,
            ServiceKey.NATIVE_ONBOARDING to SERVICE_NATIVE_ONBOARDING_VERSION,
            ServiceKey.NATIVE_VENDORS to SERVICE_NATIVE_VENDORS_VERSION,
            ServiceKey.NATIVE_VENDORS_HSC_V2 to SERVICE_NATIVE_VENDORS_VERSION_HSC_V2,
            ServiceKey.NATIVE_CHAT to SERVICE_NATIVE_CHAT_VERSION,
            ServiceKey.NATIVE_HOME to SERVICE_NATIVE_HOME_VERSION,
            ServiceKey.NATIVE_CHECKLIST to SERVICE_CHECKLIST_VERSION,
            ServiceKey.NATIVE_INBOX to SERVICE_INBOX_VERSION,
        )

    fun isOwnDomain(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val host = (Uri.parse(url).host ?: Uri.parse("https://$url").host)
            ?.lowercase()
            ?.trimEnd('.')
            ?: return false
        val domain = rootDomain.lowercase()
        // The leading dot keeps a host that merely ends in the same letters as the root domain
        // from matching, while a subdomain at any depth does match.
        return host == domain || host.endsWith(".$domain")
    }

    companion object {
        const val SERVICE_CORE_VERSION = "2.5"
        const val SERVICE_PUSHER_VERSION = "2.5"
        const val SERVICE_NATIVE_ONBOARDING_VERSION = "2.5"
        const val SERVICE_NATIVE_VENDORS_VERSION = "v8"
        const val SERVICE_NATIVE_VENDORS_VERSION_HSC_V2 = "v9"
        const val SERVICE_NATIVE_HOME_VERSION = "v8"
        const val SERVICE_NATIVE_CHAT_VERSION = "v3"
        const val SERVICE_CHECKLIST_VERSION = "v1"
        const val SERVICE_INBOX_VERSION = "v1"
    }
}

/*
 * Backs CookieStore with Android's CookieManager by reading the cookie header string for a URL and
 * splitting it on ";" and then on the first "=". Every read goes through getRawCookie.
 * getAuthStatus, getSessionCookies and isLoggedIn then check the UC and access-token cookies, and
 * only the auth status also compares them with the current user from UserProvider. Writes call
 * cookieManager.setCookie with a dot-prefixed domain attribute, and flushCookies persists whatever
 * has been set.
 */
package app.auth4

import android.text.TextUtils
import android.webkit.CookieManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.core.core_domain_user.managers.Cookies
import user.UserProvider
import timber.log.Timber

/**
 * userProvider is read only by isCookieStale, to compare cookie values with the stored user.
 */
class WebCookieStore(private val cookieManager: CookieManager
                     , private val userProvider: UserProvider
) : CookieStore {
    /**
     * The same seven names drive parsing in buildCookieString and updateUserFromCookies, while
     * setAuthCookies writes every name except GUID.
     */
    companion object {
        private const val UC_COOKIE        = "UC"
        private const val AT_COOKIE        = "tkww-access-token"
        private const val DT_COOKIE        = "tkww-refresh-token"
        private const val UID_COOKIE       = "USER_ID"
        private const val UTIPO_COOKIE     = "USER_TIPO"
        private const val UPHPID_COOKIE    = "PHPSESSID"
        private const val UGUID_COOKIE     = "GUID"
    }

    private val logTag = "COOKIES_MANAGER"

    private fun invokeCallback(callback: (Boolean) -> Unit, value: Boolean) { callback(value) }

    /**
     * Each cookie gets an empty value rather than being removed, e.g. domainName "example.com"
     * writes "UC=; domain=.example.com".
     */
    override fun setAuthCookies(url: String, domainName: String) {
        val domain = "; domain=.$domainName"
        cookieManager.setCookie(url, "$UC_COOKIE=$domain")
        cookieManager.setCookie(url, "$AT_COOKIE=$domain")
        cookieManager.setCookie(url, "$DT_COOKIE=$domain")
        cookieManager.setCookie(url, "$UID_COOKIE=$domain")
        cookieManager.setCookie(url, "$UTIPO_COOKIE=$domain")
        cookieManager.setCookie(url, "$UPHPID_COOKIE=$domain")
    }

    /**
     * Always returns all seven names in a fixed order, and any name missing from the header keeps
     * the literal "null" ("0" for USER_ID). For example, the header "UC=abc" yields
     * "UC=abc;tkww-access-token=null;...;USER_ID=0;...". A repeated name is overwritten by its
     * later value.
     */
    private fun buildCookieString(url: String): String {
        val cookie = getRawCookie(url)
        var uc = "null"
        var accessToken = "null"
        var refreshToken = "null"
        var userId = "0"
        var userTipo = "null"
        var phpSessionId = "null"
        var guid = "null"

        if(cookie == null || TextUtils.isEmpty(cookie)) {
            return "$UC_COOKIE=$uc;$AT_COOKIE=$accessToken;$DT_COOKIE=$refreshToken;$UID_COOKIE=$userId;" +
                "$UTIPO_COOKIE=$userTipo;$UPHPID_COOKIE=$phpSessionId;$UGUID_COOKIE=$guid"
        }

        for (subCookie in cookie.split(";")) {
            // limit = 2 keeps any "=" inside the value, so "a=b=c" gives ["a", "b=c"]. Pieces
            // without "=" are skipped.
            var cookieValue = subCookie.trim().split("=", limit = 2)
            if (cookieValue.size > 1) {
                when (cookieValue[0]) {
                    UC_COOKIE -> uc = cookieValue[1]
                    AT_COOKIE -> accessToken = cookieValue[1]
                    DT_COOKIE -> refreshToken = cookieValue[1]
                    UID_COOKIE -> userId = cookieValue[1]
                    UTIPO_COOKIE -> userTipo = cookieValue[1]
                    UPHPID_COOKIE -> phpSessionId = cookieValue[1]
                    UGUID_COOKIE -> guid = cookieValue[1]
                }
            }
        }
        return "$UC_COOKIE=$uc;$AT_COOKIE=$accessToken;$DT_COOKIE=$refreshToken;$UID_COOKIE=$userId;" +
            "$UTIPO_COOKIE=$userTipo;$UPHPID_COOKIE=$phpSessionId;$UGUID_COOKIE=$guid"
    }

    /**
     * Returns (true, stale) only when the named cookie is present with a non-empty value. A
     * missing header, a missing cookie or an empty value all give (false, false).
     */
    private fun getCookieAuthStatus(url: String, cookieAuth: String): AuthStatus {
        getRawCookie(url)?.let {
            it.convertCookiesToMap()[cookieAuth]?.let { authCookie ->
                // A non-empty auth cookie means logged in; also check whether the stored user differs from it
                return when {
                    authCookie.isNotEmpty() -> {
                        AuthStatus(true, isCookieStale(cookieAuth, authCookie))
                    }
                    else -> { AuthStatus(false, false) }
                }
            }
        }
        return AuthStatus(false, false)
    }

    /**
     * The domain is passed to CookieManager as the URL. Because buildCookieString fills gaps with
     * "null", hasValidSession has to treat "null" as absent.
     */
    override fun getSessionCookies(domain: String) : String =
        buildCookieString(domain).let { if (it.hasValidSession()) it else "" }

    private fun getRawCookie(url: String): String? = cookieManager.getCookie(url)

    override fun flushCookies() {
        Timber.tag(logTag).d("Cookie Flush")
        // flush writes in-memory cookies to persistent storage so that recent setCookie calls
        // survive the process ending.
        cookieManager.flush()
    }

    /**
     * Mutates currentUser in place. Only names present with an "=" are assigned, and every other
     * field keeps its old value. Feeding it the output of getSessionCookies copies the literal
     * "null" and "0" placeholders into the fields.
     */
    override fun updateUserFromCookies(cookies: String, currentUser: UserEntity) {
        cookies.run {
            split(";").forEach {
                it.trim().split("=", limit = 2).run {
                    if (size > 1)
                        when (first()) {
                            UC_COOKIE        -> { currentUser.uc = get(1)          }
                            AT_COOKIE        -> { currentUser.tkwwAccessToken = get(1) }
                            DT_COOKIE        -> { currentUser.tkwwRefreshToken = get(1) }
                            UID_COOKIE       -> { currentUser.userId = get(1) }
                            UTIPO_COOKIE     -> { currentUser.userType = get(1) }
                            UPHPID_COOKIE    -> { currentUser.phpSessionId = get(1) }
                            UGUID_COOKIE     -> { currentUser.guid = get(1) }
                        }
                }
            }
        }
    }

    /**
     * Returns the first matching piece. A name with an empty value returns "", which hasCookie
     * treats as absent.
     */
    override fun getCookieValue(url: String, key: String): String? {
        getRawCookie(url)?.let { cookie ->
            for (subCookie in cookie.split(";")) {
                val cookieValue = subCookie.trim().split("=", limit = 2)
                if (cookieValue.size > 1 && cookieValue[0] == key) {
                    return cookieValue[1]
                }
            }
        }
        return null
    }

    /**
     * domain "example.com" gives the URL ".example.com" and the cookie "id=v;domain=example.com".
     */
    override fun setCookie(domain: String, cookieId: String, cookieValue: String) =
        cookieManager.setCookie(".$domain", "$cookieId=$cookieValue;domain=${domain}")

    override fun getUserId(url: String): String? = getCookieValue(url, UID_COOKIE)

    /**
     * Because && binds tighter than ||, this is true when the user is not logged in, or when the
     * stored token (the access token for the access-token cookie, uc otherwise) is non-null and
     * differs from the cookie. A logged-in user with a null stored token gives false.
     */
    private fun isCookieStale(cookieName: String, value: String?): Boolean {
        userProvider.currentUser().run {
            return  if (cookieName == AT_COOKIE)
                        !isLogged || tkwwAccessToken != null && tkwwAccessToken != value
                    else
                        !isLogged || uc != null && uc != value
        }
    }

    /**
     * The UC result wins whenever either of its flags is set. Example: UC empty, access token "t"
     * and the user logged out gives (false, false) for UC and (true, true) for the access token,
     * so the latter is returned.
     */
    infix override fun getAuthStatus(urlString: String) : AuthStatus {
        Timber.tag(logTag).d("manageIsLogged for $urlString")
        val authStatusUC = getCookieAuthStatus(urlString, UC_COOKIE)
        val authStatusCognito = getCookieAuthStatus(urlString, AT_COOKIE)
        Timber.tag(logTag).d("AuthStatusUC: $authStatusUC, AuthStatusCognito: $authStatusCognito")

        return when {
            authStatusUC.isLoggedFromCookies -> { authStatusUC }
            authStatusUC.isLoggedFromUser -> { authStatusUC }
            authStatusCognito.isLoggedFromCookies -> { authStatusCognito }
            authStatusCognito.isLoggedFromUser -> { authStatusCognito }
            else -> AuthStatus(isLoggedFromCookies = false, isLoggedFromUser = false)
        }
    }

    /**
     * Checks only for a non-empty UC or access-token value, so it ignores the stored user, and a
     * literal "null" value still counts.
     */
    infix override fun isLoggedIn(url: String): Boolean {
        return  hasCookie(url, UC_COOKIE) || hasCookie(url, AT_COOKIE)
    }

    private fun hasCookie(url: String, cookie: String): Boolean {
        getCookieValue(url, cookie).let {
            if (it != null && it.isNotEmpty())
                return true
        }
        return false
    }

    /**
     * Valid when UC holds something other than empty or "null", or failing that when the access
     * token does. So "UC=null;tkww-access-token=abc" is true, while both set to "null" is false.
     * Any exception is printed and yields false.
     */
    private fun String.hasValidSession(): Boolean {
        try {
            convertCookiesToMap().run {
                get(UC_COOKIE).let { uCCookie ->
                    get(AT_COOKIE).let { atCookie ->

                        return if (uCCookie == null || uCCookie.isEmpty() || uCCookie == "null") {
                            if (atCookie == null || atCookie.isEmpty()) {
                                false
                            } else {
                                atCookie != "null"
                            }
                        } else true
                    }
                }
            }

        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return false
    }

    /**
     * A piece without "=" maps its whole text to itself because first() and last() are the same
     * element. With duplicate names, associate keeps the last value.
     */
    private fun String.convertCookiesToMap(): Map<String, String> {
        return split(";").map {
            it.trim().split("=", limit = 2)
        }.associate { cookie -> cookie.first() to cookie.last() }
    }

    /**
     * uc and both tokens are written only when non-null. USER_ID, USER_TIPO and PHPSESSID are
     * always interpolated, so a null would be written as the text "null". GUID is not written.
     */
    override fun setCookiesFromUser(
        url: String,
        domainName: String,
        cookies: Cookies
    )  {
        val domain = "; domain=.$domainName"
        cookies.uc?.let { cookieManager.setCookie(url, "$UC_COOKIE=$it$domain") }
        cookies.tkwwAccessToken?.let {
            cookieManager.setCookie(
                url,
                "$AT_COOKIE=$it$domain"
            )
        }
        cookies.tkwwRefreshToken?.let {
            cookieManager.setCookie(
                url,
                "$DT_COOKIE=$it$domain"
            )
        }
        cookieManager.setCookie(
            url,
            "$UID_COOKIE=${cookies.userId}$domain"
        )
        cookieManager.setCookie(
            url,
            "$UTIPO_COOKIE=${cookies.userType}$domain"
        )
        cookieManager.setCookie(
            url,
            "$UPHPID_COOKIE=${cookies.phpSessionId}$domain"
        )
    }

    /**
     * Sets gp_anon_id with an expiry five years ahead. Locale.US and the GMT zone keep the English
     * month name and the time independent of device settings.
     */
    override fun setBucketingIdCookie(
        domain: String,
        bucketingId: String,
        onCookieSet: (Boolean) -> Unit
    ) {
            val simpleDateFormat =
            SimpleDateFormat("d-MMM-yyyy HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }

            // Cookie expires five years from now
            val calendar = Calendar.getInstance().apply { add(Calendar.YEAR, 5) }

            val date = simpleDateFormat.format(calendar.time) + " GMT"


            // This setCookie overload runs asynchronously, and onCookieSet receives the Boolean
            // that CookieManager reports through invokeCallback.
            cookieManager.setCookie(
                "https://.$domain",
                "gp_anon_id=$bucketingId" +
                        ";domain=.$domain" +
                        ";expires=$date" +
                        ";SameSite=Lax"
            ) { invokeCallback(onCookieSet, it) }
    }
}

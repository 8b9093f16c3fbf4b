/*
 * Stand-in for the DataDome bot-protection SDK (co.datadome.sdk), which no registry here serves.
 * Only what the app's WebView uses: a builder that keeps the "datadome" cookie the pages set and
 * gives it back with its attributes, so WebView and SDK share one cookie.
 */
package co.datadome.sdk

class DataDomeSDK private constructor() {

    class Builder {
        private var cookie: String? = null

        /** Takes a "datadome=value" pair. */
        fun setCookie(cookie: String) {
            this.cookie = cookie
        }

        /** The kept cookie as a Set-Cookie value, or null when none was set. */
        val cookieWithAttributes: String?
            get() = cookie?.let { "$it; Max-Age=31536000; Path=/; SameSite=Lax" }
    }

    companion object {
        @JvmStatic
        fun with(): Builder = Builder()
    }
}

/*
 * Stand-in: the DataDome bot-protection SDK, which no registry serves. No protection runs here;
 * the builder only keeps the DataDome cookie that the web view hands it and gives it back, so
 * the web view and the app's calls share one cookie as with the real SDK.
 */
package co.datadome.sdk

object DataDomeSDK {

    class Builder {
        /** The cookie last set, as the SDK gives it back with its attributes. */
        var cookieWithAttributes: String? = null
            private set

        fun setCookie(cookie: String) {
            cookieWithAttributes = cookie
        }
    }
}

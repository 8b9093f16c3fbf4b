package deeplink

import java.net.URL

class UrlOpenChecker {

    /**
     * The host match is case-sensitive, and strings that cannot be parsed as a URL return false.
     */
    fun isOpenUrl(urlString: String): Boolean = runCatching {
        // Try to convert the input string into a URL object
        // and check if its host is "open"
        URL(urlString).host == "open"
    }.getOrElse {
        // If there was an exception, It is not an Url
        false
    }

    companion object
}

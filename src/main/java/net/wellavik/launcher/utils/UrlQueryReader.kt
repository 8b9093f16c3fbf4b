package net.wellavik.launcher.utils

/**
 * Query lookups on URL strings; the url may be null.
 */
interface UrlQueryReader {
    /**
     * Retrieves the value of the given query parameter from a URL.
     *
     * @param url the URL string to parse.
     * @param queryParameter the name of the query parameter to extract.
     * @return the parameter value or `null` if it's not present.
     */
    fun getQueryParameter2(url: String?, queryParameter: String): String?

    fun isChangePassword(url: String?): Boolean
}

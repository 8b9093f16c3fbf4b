package app.link

import android.net.Uri

/**
 * Adds the given [params] as query parameters to [url].
 * If a query parameter value is null, this method will omit it from the result.
 *
 * @param url a URL to add the query parameters to.
 * @param params the query parameters to add to the URL
 * @return the URL with the given query parameters.
 */
internal fun buildUrl(url: String, params: Map<String, String?>): String {
    return appendQueryParameters(url, params)
}

/**
 * Add query parameters to a URL string.
 *
 * @return the original URL string if [parameters] is empty, or the URL with the query
 * parameters added. Query parameters with a null value will be omitted.
 *
 * @param parameters a list of parameters to attach
 */
internal fun appendQueryParameters(
    baseUrl: String,
    parameters: Map<String, String?>
): String {
    // Nothing to append, so return the URL as is
    if (parameters.isEmpty()) return baseUrl
    return parameters.entries
        .fold(Uri.parse(baseUrl).buildUpon()) { builder, (key, value) ->
            builder.apply {
                // Skip null values
                value?.let { appendQueryParameter(key, value) }
            }
        }
        .build()
        .toString()
}

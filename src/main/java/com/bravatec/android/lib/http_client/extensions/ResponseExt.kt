/*
 * Throws Deprecated when a Retrofit response carries the header deprecation: true, and otherwise
 * returns the same response.
 */
package com.bravatec.android.lib.http_client.extensions

import com.bravatec.android.lib.http_client.exceptions.Deprecated
import retrofit2.Response

fun <T> Response<T>.checkDeprecatedEndpoint(): Response<T> = apply {
    if (this.headers()["deprecation"] == "true") {
        throw Deprecated()
    }
}

/*
 * Holds an immutable snapshot of one HTTP exchange, with defaults that describe an empty,
 * unsuccessful call.
 */
package com.bravatec.android.lib.http_client.client

import java.util.TreeMap

data class HttpCallSummary(
    val isNativeCall: Boolean = true,
    val isSuccessful: Boolean = false,
    val isRedirect: Boolean = false,
    val isDeprecated: Boolean = false,
    val requestMethod: String = "",
    val url: String = "",
    val formParams: List<FormParam> = listOf(),
    val responseCode: Int = 0,
    val responseBody: String = "",
    val message: String = ""
) {
    /**
     * Declared in the body, so it is excluded from equals, hashCode, toString and copy. Key
     * lookups ignore case, so "content-type" finds "Content-Type".
     */
    val headers: TreeMap<String, String> = TreeMap(String.CASE_INSENSITIVE_ORDER)
}

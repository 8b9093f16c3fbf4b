/*
 * Holds one header field name and its value to add to requests.
 */
package com.bravatec.android.lib.http_client.client

data class HttpHeader(
    val httpField: String,
    val value: String
)

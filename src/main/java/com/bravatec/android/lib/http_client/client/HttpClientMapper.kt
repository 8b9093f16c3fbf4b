/*
 * Builds an HttpCallSummary from a finished OkHttp response. It copies the request method, URL and
 * any form fields, checks the deprecation header, takes a peeked copy of the body, and then adds
 * all response headers.
 */
package com.bravatec.android.lib.http_client.client

import okhttp3.FormBody
import okhttp3.Response

val Response.toHttpCallSummary: HttpCallSummary
    get() {
        val method = request.method
        val url = request.url.toString()
        val formParams = mutableListOf<FormParam>()
        val formBody = request.body
        if (formBody is FormBody) {
            for (i in 0 until formBody.size) {
                formParams.add(FormParam(
                    name = formBody.name(i),
                    value = formBody.value(i),
                ))
            }
        }
        val isDeprecated = headers["deprecation"] == "true"
        val content = try {
            // peekBody reads the body without consuming it, so later readers still get it, and any
            // failure leaves the content as an empty string.
            peekBody(Long.MAX_VALUE).string()
        } catch (e: Throwable) {
            ""
        }

        val httpCallSummary = HttpCallSummary(
            true,
            isSuccessful,
            isRedirect,
            isDeprecated,
            method,
            url,
            formParams,
            code,
            content,
            ""
        )
        httpCallSummary.headers.putAll(headers)
        return httpCallSummary
    }

package com.salesforce.marketingcloud.sfmcsdk.components.http

/**
 * An HTTP request of the SDK. [rateLimit] (seconds) is how long a request of the same [name] is
 * held back after this one was sent; 0 holds nothing back.
 */
class Request private constructor(
    val method: String,
    val url: String,
    val requestBody: String?,
    val name: String,
    val tag: String?,
    val rateLimit: Long,
    val headers: Map<String, String>,
) {
    override fun toString() = "Request($name $method $url)"

    class Builder {
        private var method = "GET"
        private var url: String? = null
        private var requestBody: String? = null
        private var name: String? = null
        private var tag: String? = null
        private var rateLimit = 0L
        private val headers = linkedMapOf<String, String>()

        fun method(method: String) = apply { this.method = method }
        fun url(url: String) = apply { this.url = url }
        fun requestBody(body: String?) = apply { requestBody = body }
        fun name(name: String) = apply { this.name = name }
        fun tag(tag: String?) = apply { this.tag = tag }
        fun rateLimit(seconds: Long) = apply { rateLimit = seconds }
        fun addOrReplaceHeader(name: String, value: String) = apply { headers[name] = value }

        fun build(): Request {
            val url = checkNotNull(url) { "url == null" }
            return Request(method, url, requestBody, name ?: url, tag, rateLimit, headers.toMap())
        }
    }
}

/** The answer to a [Request]; a failed connection is answered with code -1. */
class Response(
    val code: Int,
    val message: String,
    val body: String?,
    val headers: Map<String, List<String>> = emptyMap(),
) {
    val isSuccessful: Boolean get() = code in 200..299

    override fun toString() = "Response($code $message)"
}

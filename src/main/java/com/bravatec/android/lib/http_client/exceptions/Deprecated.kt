package com.bravatec.android.lib.http_client.exceptions

/**
 * Thrown for a response whose "deprecation" header is "true": the endpoint is going away.
 */
class Deprecated(override val message: String? = "The endpoint is deprecated") : Exception()

package network

import okhttp3.Response

class HttpException2 internal constructor(
    /**
     * HTTP response. Useful for getting the HTTP status code.
     */
    val response: Response
) : RuntimeException("HTTP " + response.code + ": " + response.message)

package network

import h11.d0_2

class HttpException2 internal constructor(
    /**
     * HTTP response. Useful for getting the HTTP status code.
     */
    val response: d0_2
) : RuntimeException("HTTP " + response.l() + ": " + response.O())

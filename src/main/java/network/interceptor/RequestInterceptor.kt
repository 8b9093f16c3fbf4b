/*
 * Suspending hook that is given a chain with a call and a request, and returns an ImageResult or
 * null.
 */
package network.interceptor

import imagerequest.ImageRequest
import imagerequest.ImageResult
import imagesize.ImageSize

interface RequestInterceptor {

    suspend fun intercept(chain: Chain): ImageResult?

    interface Chain {
        val call: ImageSize
        val request: ImageRequest
    }
}

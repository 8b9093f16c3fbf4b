package cache

import imagerequest.Options2

/**
 * Builds a cache key for a piece of data.
 */
interface CacheKeyer<T : Any> {

    /**
     * Return a cache key for this [data], or null if none applies.
     */
    fun key(data: T, options: Options2): String?
}

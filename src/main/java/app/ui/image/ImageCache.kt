/*
 * An LRU image cache whose default bound is one eighth of the maximum heap, in kilobytes; each
 * access is synchronized on the instance.
 */
package app.ui.image

class ImageCache constructor(
    val maxSize: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 8
) {

    private val cache = ImageLruCache(maxSize)

    operator fun get(key: String): FiltersResponse? {
        synchronized(this) {
            return cache[hashKey(key)]
        }
    }

    fun put(key: String, image: FiltersResponse) {
        synchronized(this) {
            // Keys are the decimal hashCode of the string; an existing entry is never replaced.
            if (cache[hashKey(key)] == null) {
                cache.put(hashKey(key), image)
            }
        }
    }

    private fun hashKey(key: String): String {
        return key.hashCode().toString()
    }
}

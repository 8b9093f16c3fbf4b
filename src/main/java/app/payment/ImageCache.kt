/*
 * Defines a bitmap cache keyed by string. Its process-wide in-memory implementation is backed by
 * an LRU cache, which evicts the least recently used bitmaps once their total size in kilobytes
 * passes the limit.
 */
package app.payment

import android.graphics.Bitmap
import android.util.LruCache
import kotlin.math.min

interface ImageCache {
    fun put(key: String, bitmap: Bitmap)
    fun get(key: String): Bitmap?
    fun clear()

    object MemoryImageCache : ImageCache {

        // The limit is in kilobytes: one eighth of the maximum heap, capped at 10240 KB.
        private val maxCacheSize = min(
            (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt(), // 1/8 of available memory
            10 * 1024
        )

        private val cache = object : LruCache<String, Bitmap>(maxCacheSize) {
            override fun sizeOf(key: String, bitmap: Bitmap): Int = bitmap.byteCount / 1024
        }

        override fun put(key: String, bitmap: Bitmap) {
            cache.put(key, bitmap)
        }

        override fun get(key: String): Bitmap? {
            return cache.get(key)
        }

        override fun clear() = cache.evictAll()
    }
}

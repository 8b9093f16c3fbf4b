/*
 * Declares a bitmap cache keyed by Coil memory-cache keys, with lookup, sized insertion and
 * level-based trimming.
 */
package app.cache.bitmap

import android.graphics.Bitmap
import coil.memory.MemoryCache.Key as CacheKey
import coil.memory.MemoryCache.Value as CachedImage

interface ImageCacheStore {
	fun trim(level: Int)
	fun getImage(key: CacheKey): CachedImage?
	fun putImage(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>, size: Int)
}

/*
 * Declares the same lookup, insertion and trim operations as ImageCacheStore, but insertion takes
 * no size.
 */
package app.cache.bitmap

import android.graphics.Bitmap
import coil.memory.MemoryCache.Key as CacheKey
import coil.memory.MemoryCache.Value as CachedImage

interface LegacyImageCacheStore {
	fun trim(level: Int)
	fun getImage(key: CacheKey): CachedImage?
	fun putImage(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>)
}

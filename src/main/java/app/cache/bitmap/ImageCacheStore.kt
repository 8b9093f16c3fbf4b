package app.cache.bitmap

import android.graphics.Bitmap
import app.cache.bitmap.ImageCache.CacheKey
import app.cache.bitmap.ImageCache.CachedImage

/**
 * In LruBitmapCache, size ranks several bitmaps under one key, largest first.
 */
interface ImageCacheStore {
	fun trim(level: Int)
	fun getImage(key: CacheKey): CachedImage?
	fun putImage(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>, size: Int)
}

package app.cache.bitmap

import android.graphics.Bitmap
import app.cache.bitmap.ImageCache.CacheKey
import app.cache.bitmap.ImageCache.CachedImage

/**
 * Same as ImageCacheStore except that putImage takes no size.
 */
interface LegacyImageCacheStore {
	fun trim(level: Int)
	fun getImage(key: CacheKey): CachedImage?
	fun putImage(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>)
}

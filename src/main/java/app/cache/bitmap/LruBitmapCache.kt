/*
 * Caches bitmaps under Coil keys through weak references, so a bitmap stays cached only while
 * something else holds it. Each key maps to entries ordered largest size first. All public methods
 * are synchronized and share the map and a call counter that triggers a purge of collected entries
 * every few calls.
 */
package app.cache.bitmap

import android.graphics.Bitmap
import coil.memory.MemoryCache.Key as CacheKey
import coil.memory.MemoryCache.Value as CachedImage
import java.lang.ref.WeakReference

class LruBitmapCache : ImageCacheStore {

	private class CacheEntry(
		val identityHashCode: Int,
		val bitmapRef: WeakReference<Bitmap>,
		val extras: Map<String, Any>,
		val size: Int,
	)

	private val entries = LinkedHashMap<CacheKey, ArrayList<CacheEntry>>()

	@Synchronized
	override fun trim(level: Int) {
		/**
		 * Purges at level 10 and above except exactly 20: level 15 purges, while 5 and 20 do not.
		 */
		if (level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN) {
			evictCleared()
		}
	}

	@Synchronized
	override fun getImage(key: CacheKey): CachedImage? {
		val entries = entries[key] ?: return null

		// Returns the largest entry whose bitmap is still reachable, or null if all were
		// collected; dead entries are skipped here and removed only by a purge.
		return entries.firstNotNullOfOrNull { CachedImage(it.bitmapRef.get() ?: return@firstNotNullOfOrNull null, it.extras) }
			.also { maybeTrim() }
	}

	@Synchronized
	override fun putImage(key: CacheKey, bitmap: Bitmap, extras: Map<String, Any>, size: Int) {
		val entries = entries.getOrPut(key) { arrayListOf() }
		val identityHashCode = System.identityHashCode(bitmap)
		val entry = CacheEntry(identityHashCode, WeakReference(bitmap), extras, size)

		// Entries stay sorted by size, largest first; the same bitmap replaces its old entry.
		for (i in entries.indices) {
			val other = entries[i]
			if (size < other.size) {
				continue
			}
			if (other.identityHashCode == identityHashCode && other.bitmapRef.get() === bitmap) {
				entries[i] = entry
			} else {
				// Equal sizes put the new entry first: sizes [300, 200] plus 200 give [300, new
				// 200, 200].
				entries.add(i, entry)
			}
			maybeTrim()
			return
		}
		entries.add(entry)
		maybeTrim()
	}

	private fun evictCleared() {
		putCount = 0
		entries.values.iterator().run {
			while (hasNext()) {
				val entries = next()
				if (entries.size <= 1) {
					if (entries.firstOrNull()?.bitmapRef?.get() == null) {
						remove()
					}
				} else {
					var removedCount = 0
					for (i in entries.indices) {
						// removedCount shifts the index back after each removal so no element is
						// skipped: [dead, live, dead] is read at positions 0, 0, 1.
						if (entries[i - removedCount].bitmapRef.get() == null) {
							entries.removeAt(i - removedCount)
							removedCount++
						}
					}
					if (entries.isEmpty()) {
						remove()
					}
				}
			}
		}
	}

	private var putCount = 0

	private fun maybeTrim() {
		// Compares the old value, so the purge runs on the 11th get or put since the last reset.
		if (putCount++ >= 10) {
			evictCleared()
		}
	}

	companion object {
		const val TRIM_MEMORY_RUNNING_LOW = 10
		const val TRIM_MEMORY_UI_HIDDEN = 20
	}
}

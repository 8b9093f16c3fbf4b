/*
 * Weighs each entry by its bitmap byte count divided by 1024, so entries under 1 KB weigh zero.
 */
package app.ui.image

import android.util.LruCache

class ImageLruCache constructor(maxSize: Int) : LruCache<String, FiltersResponse>(maxSize) {
    override fun sizeOf(key: String, image: FiltersResponse) =
        image.bitmap().byteCount / 1024
}

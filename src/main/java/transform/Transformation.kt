/*
 * Contract for bitmap transformations identified by a string key.
 */
package transform

import android.graphics.Bitmap
import coil.size.Size

interface Transformation {

    fun getKey(): String

    suspend fun transform(input: Bitmap, size: Size): Bitmap
}

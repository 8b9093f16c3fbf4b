package util

import android.graphics.Bitmap

object BitmapUtils {

    /** The bitmap's config, or ARGB_8888 where it has none (a hardware-less copy target). */
    fun configOf(bitmap: Bitmap): Bitmap.Config = bitmap.config ?: Bitmap.Config.ARGB_8888
}

package ui2

import androidx.compose.ui.graphics.ColorFilter

/**
 * Either a drawable resource with an optional tint, or a bitmap; only the drawable form carries a
 * content description.
 */
sealed class Icon {
    /**
     * Represents an icon backed by a drawable resource.
     * @param id                    The resource identifier.
     * @param contentDescription    The resource identifier for the content description.
     * @param colorFilter           The color filter applied by this [Drawable]. Null by default.
     */
    data class Drawable(
        val id: Int,
        val contentDescription: Int,
        val colorFilter: ColorFilter? = null
    ) : Icon()

    /**
     * Represents an icon backed by a Bitmap.
     * @param bitmap   The bitmap to show.
     */
    data class Bitmap(val bitmap: android.graphics.Bitmap) : Icon()
}

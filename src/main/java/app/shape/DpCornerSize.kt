/*
 * Gives a corner radius that is fixed in Dp and converted to pixels with the screen density,
 * independent of the shape's size.
 */
package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * Implementation of [CornerSize] that represents an absolute size in [Dp].
 */
class DpCornerSize(val size: Dp) : CornerSize {
    /**
     * For example, 8.dp at density 2 gives 16f pixels.
     */
    override fun calculateCornerRadius(shapeSize: Size, density: Density): Float =
        with(density) { size.toPx() }

    /**
     * Two instances are equal when their Dp sizes match, which is consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DpCornerSize) return false

        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = ${size.value}.dp)"
    }
}

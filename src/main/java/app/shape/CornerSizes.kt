/*
 * Factory helpers that wrap percent or Dp values into CornerSize, plus a shared corner size whose
 * radius is always zero.
 */
package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/*
 * Common implementations of [CornerSize].
 */

fun percentCornerSize(percent: Int): CornerSize {
    // The Int becomes a Float, and PercentCornerSize rejects values outside 0 to 100.
    return PercentCornerSize(percent.toFloat())
}

fun dpCornerSize(size: Dp): CornerSize = DpCornerSize(size)

/**
 * Represents no size for corner.
 */
val zeroCornerSize: CornerSize = object : CornerSize {
    override fun calculateCornerRadius(shapeSize: Size, density: Density): Float = 0f
    override fun toString(): String = "ZeroCornerSize"
}

package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density

/**
 * A [CornerSize] implementation based on a percentage of the smallest side of the Shape being
 * constructed.
 *
 * @property percent the corner percentage. Must be in range [0,100]
 */
class PercentCornerSize(val percent: Float) : CornerSize {
    init {
        require(!(percent < 0f || percent > 100f)) { "The percent should be in the range of [0, 100]" }
    }

    override fun calculateCornerRadius(shapeSize: Size, density: Density): Float {
        // Uses the shorter side, so 50 percent of a 200 by 100 shape gives a radius of 50 pixels.
        return (percent / 100f) * shapeSize.minDimension
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentCornerSize) return false

        // compareTo keeps equals in line with Float.hashCode, so 0.0 and -0.0 are not equal.
        if (percent.compareTo(other.percent) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        return percent.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = $percent%)"
    }
}

package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density

/**
 * Defines a corner size
 *
 * A CornerSize is a class that is used by corner based shapes to calculate the final size of
 * the corners.
 */
interface CornerSize {
    /**
     * Calculates the final corner size for a given shape size
     *
     * @param shapeSize size of the shape being constructed
     * @param density the current density of the screen
     *
     * @return the size in pixels
     */
    fun calculateCornerRadius(shapeSize: Size, density: Density): Float
}

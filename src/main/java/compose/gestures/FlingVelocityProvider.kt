/*
 * Turns a pointer event into a fling offset by summing the positions of all its changes, then
 * scaling each axis by a negated fling limit read through ViewConfigurationValues from the held
 * ViewConfiguration. The x axis uses the maximum limit and the y axis uses the minimum limit. For
 * example, changes at (10, 20) and (30, 40) sum to (40, 60), giving x = 40 × −max and y = 60 ×
 * −min.
 */
package compose.gestures

import android.view.ViewConfiguration
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

class FlingVelocityProvider(private val viewConfiguration: ViewConfiguration) :
    VelocityProvider {

    override fun Density.computeFling(
        event: PointerEvent,
        bounds: IntSize
    ): Offset {
        val minVelocity = -getMinFlingVelocity()
        val maxVelocity = -getMaxFlingVelocity()

        // Sum of all change positions, scaled per axis by the negated factors
        val sensedPosition = event.changes.fold(Offset.Zero) { sum, change -> sum + change.position }
        // The Offset packs x in the upper 32 bits and y in the lower 32 bits, so each half is
        // turned back into a Float before it is scaled.
        val packedValue = sensedPosition.packedValue
        val x = Float.fromBits((packedValue shr 32).toInt()) * maxVelocity
        val y = Float.fromBits((packedValue and 0xffffffff).toInt()) * minVelocity

        return Offset(x, y)
    }

    private fun Density.getMaxFlingVelocity(): Float =
        ViewConfigurationValues.getMaximumFlingVelocity(viewConfiguration)

    private fun Density.getMinFlingVelocity(): Float =
        ViewConfigurationValues.getMinimumFlingVelocity(viewConfiguration)
}

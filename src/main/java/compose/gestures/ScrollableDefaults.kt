package compose.gestures

import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.LayoutDirection

object ScrollableDefaults {
    /**
     * Create and remember the default [FlingBehavior] that represents the scroll curve
     */
    @Composable
    fun flingBehavior(): FlingBehavior {
        val flingSpec = rememberSplineBasedDecay<Float>()
        // Keyed on flingSpec, so a new decay spec builds a new behavior.
        return remember(flingSpec) { DefaultFlingBehavior(flingSpec) }
    }

    /**
     * Return the default reverse scrolling based on [layoutDirection]: use scrolling in the reversed
     * order only for horizontal scrolling in [LayoutDirection.Rtl]
     */
    fun shouldReverseScrolling(
        layoutDirection: LayoutDirection,
        orientation: Orientation,
        reverseScrolling: Boolean,
    ): Boolean = when (layoutDirection) {
        // The result negates reverseScrolling in every case except horizontal Rtl, which passes it
        // through; e.g. Ltr with false returns true.
        LayoutDirection.Ltr -> !reverseScrolling
        LayoutDirection.Rtl ->
            if (orientation == Orientation.Vertical) {
                !reverseScrolling
            } else {
                reverseScrolling
            }
    }
}

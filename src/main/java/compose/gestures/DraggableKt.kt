package compose.gestures

import androidx.compose.foundation.gestures.DraggableElement
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

/**
 * A default implementation of the callbacks for [draggable] that can be used when user
 * doesn't care about them.
 */
internal val NoOpOnDragStarted: suspend CoroutineScope.(startedPosition: Offset) -> Unit =
    { _ -> }

/**
 * A default implementation of the callbacks for [draggable] that can be used when user
 * doesn't care about them.
 */
internal val NoOpOnDragStopped: suspend CoroutineScope.(velocity: Float) -> Unit =
    { _ -> }

/**
 * Arguments are passed to DraggableElement by position, so their order must match its constructor.
 */
internal fun Modifier.draggable(
    state: DraggableState,
    orientation: Orientation,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
    startDragImmediately: Boolean = false,
    onDragStarted: suspend CoroutineScope.(startedPosition: Offset) -> Unit = NoOpOnDragStarted,
    onDragStopped: suspend CoroutineScope.(velocity: Float) -> Unit = NoOpOnDragStopped,
    reverseDirection: Boolean = false
) = this.then(
    DraggableElement(
        state,
        orientation,
        enabled,
        interactionSource,
        startDragImmediately,
        onDragStarted,
        onDragStopped,
        reverseDirection
    )
)

/*
 * Utilities to manipulate offset in draggables and scrollables
 */

internal inline fun Offset.mainAxisOffset(orientation: Orientation): Float =
    if (orientation == Orientation.Vertical) this.y else this.x

/**
 * Any orientation other than Vertical reads x.
 */
internal inline fun Velocity.mainAxisVelocity(orientation: Orientation): Float =
    if (orientation == Orientation.Vertical) this.y else this.x

/**
 * Each NaN axis becomes 0 independently; e.g. (NaN, 3) gives (0, 3). Infinite values pass through
 * unchanged.
 */
internal inline fun Velocity.toSanitizedOffset() = Velocity(
    if (this.x.isNaN()) 0f else this.x,
    if (this.y.isNaN()) 0f else this.y
)

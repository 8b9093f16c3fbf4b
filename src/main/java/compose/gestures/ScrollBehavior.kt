/*
 * Marker type for fling behaviors used as scroll behavior, adding no members.
 */
package compose.gestures

import androidx.compose.foundation.gestures.FlingBehavior

interface ScrollBehavior : FlingBehavior

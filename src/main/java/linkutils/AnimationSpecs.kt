/*
 * Defines a shared content transform. New content fades in and old content fades out over 300 ms,
 * while the container resizes over the same 300 ms with LinearOutSlowInEasing.
 */
package linkutils

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.unit.IntSize
import androidx.compose.animation.core.LinearOutSlowInEasing

val crossfadeSpec: ContentTransform = ContentTransform(
    fadeIn(tween(durationMillis = 300)),
    fadeOut(tween(durationMillis = 300)),
    sizeTransform = SizeTransform { initialStatus, targetStatus ->
        crossfadeTween(initialStatus, targetStatus)
    }
)

/**
 * Both sizes are ignored, so every resize uses the same tween whatever its start and end size.
 */
private fun crossfadeTween(
    initialStatus: IntSize,
    targetStatus: IntSize,
): FiniteAnimationSpec<IntSize> {
    return tween(
        durationMillis = 300,
        easing = LinearOutSlowInEasing
    )
}

package navigation.compose

import androidx.compose.runtime.Composable
import z8.z_2
import androidx.compose.animation.AnimatedContentScope

internal object ComposeNavigatorSingletons {
    /**
     * Default content for every destination that ComposeNavigator.c() creates. It renders nothing.
     */
    val content: @Composable (AnimatedContentScope.(z_2) -> Unit) =
        {
            // no-op
        }
}

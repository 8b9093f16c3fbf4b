/*
 * Holds one shared composable content lambda that draws nothing, which ComposeNavigator uses as
 * its default destination content.
 */
package navigation.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentScope

internal object ComposeNavigatorSingletons {
    val content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        {
            // no-op
        }
}

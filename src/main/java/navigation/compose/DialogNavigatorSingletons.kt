/*
 * Holds one shared composable content lambda that takes a NavBackStackEntry and draws nothing.
 */
package navigation.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal object DialogNavigatorSingletons {
    val content: @Composable (NavBackStackEntry) -> Unit =
        {
            // no-op
        }
}

package navigation.compose

import androidx.compose.runtime.Composable
import z8.z_2

internal object ComposeNavigatorSingletons {
    /**
     * Default content for every destination that ComposeNavigator.c() creates. It renders nothing.
     */
    val content: @Composable (x.b_2.(z_2) -> Unit) =
        {
            // no-op
        }
}

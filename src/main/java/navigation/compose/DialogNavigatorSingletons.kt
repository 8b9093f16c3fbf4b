package navigation.compose

import androidx.compose.runtime.Composable
import z8.z_2

internal object DialogNavigatorSingletons {
    /**
     * A single shared content lambda that renders nothing, reused wherever it is referenced.
     */
    val content: @Composable (z_2) -> Unit =
        {
            // no-op
        }
}

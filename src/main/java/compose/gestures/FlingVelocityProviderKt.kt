/*
 * Builds a FlingVelocityProvider from the ViewConfiguration of the Android view hosting this node,
 * so it must be called while the node can reach its view.
 */
package compose.gestures

import android.view.ViewConfiguration
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.requireView

fun CompositionLocalConsumerModifierNode.createFlingVelocityProvider(): VelocityProvider {
    val configuration =
        ViewConfiguration.get(requireView().context)
    return FlingVelocityProvider(configuration)
}

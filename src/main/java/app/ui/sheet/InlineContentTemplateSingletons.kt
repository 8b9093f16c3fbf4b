/*
 * Holds one shared composable lambda that renders nothing.
 */
package app.ui.sheet

import androidx.compose.runtime.Composable

object InlineContentTemplateSingletons {
    val lambda1: @Composable () -> Unit = {}
}

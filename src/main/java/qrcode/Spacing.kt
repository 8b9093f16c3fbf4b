/*
 * Holds shared dp spacing values for Compose layouts.
 */
package qrcode

import androidx.compose.ui.unit.dp

object Spacing {
    val smallSpacing = 8.dp
    val mediumSpacing = 12.dp
}

/*
 * Shared padding sizes in density-independent pixels: 16, 20 and 24.
 */
package app.navigation2

import androidx.compose.ui.unit.dp

val paddingLarge = 20.dp

val paddingMedium = 16.dp

val paddingExtraLarge = 24.dp

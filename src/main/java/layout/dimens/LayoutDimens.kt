/*
 * Shared layout values: all-zero constraints, two spacing sizes, and a modifier setting a 48 by 48
 * dp minimum size.
 */
package layout.dimens

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

val zeroPadding = Constraints(0, 0, 0, 0)
val smallSpacing = 16.dp
val tinySpacing = 12.dp
val touchTargetModifier = Modifier.defaultMinSize(48.dp, 48.dp)

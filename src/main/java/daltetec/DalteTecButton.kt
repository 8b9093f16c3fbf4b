/*
 * Renders a labelled button in one of two looks picked by ButtonType. Primary hands off to the
 * shared PrimaryButton. Secondary draws a Material TextButton with the theme's button text style
 * recoloured. Both pass onClick through unchanged.
 */
package daltetec

import androidx.compose.foundation.layout.h
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import sheetui.PrimaryButton
import uitheme.ThemeStyles
import uitheme.textStyleOf

@Composable
internal fun DalteTecButton(
    type: ButtonType,
    label: String,
    onClick: () -> Unit,
) {
    when (type) {
        ButtonType.Primary -> {
            // Enabled is fixed to true, so callers of this function cannot show a disabled primary
            // button.
            PrimaryButton(
                label = label,
                enabled = true,
                onClick = onClick
            )
        }

        ButtonType.Secondary -> {
            // Copying the theme style changes only the colour, so font settings follow the theme
            // while the text matches the content colour set below.
            val textStyle: TextStyle = textStyleOf(ThemeStyles.buttonStyle).copy(
                color = MaterialTheme.colors.j
            )
            TextButton(
                onClick = onClick,
                modifier = Modifier.h(),
                shape = MaterialTheme.shapes.e,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.h,
                    contentColor = MaterialTheme.colors.j
                ),
            ) {
                Text(
                    text = label,
                    style = textStyle
                )
            }
        }

    }
}

/*
 * Wraps the design-system GPButton for Compose. The factory sets the theme, label text and click
 * handler once, and update only pushes the enabled flag. A click hides the keyboard before it
 * calls the caller's callback.
 */
package app.ui.composables

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton

@Composable
fun GPButton(@StringRes
             textRes: Int,
             onButtonClicked: () -> Unit,
             enabled: Boolean,
             modifier: Modifier) {
    // textRes and onButtonClicked are captured when the view is created, so new values passed on
    // later recompositions are not applied to the button.
    AndroidView(
        factory = { context ->
            createGPButton(textRes, onButtonClicked, context)
        },
        update = { button ->
            updateEnabled(enabled, button)
        },
        modifier = modifier,
    )
}

private fun createGPButton(textRes: Int, onButtonClicked: () -> Unit, context: Context): GPButton {
    val button = GPButton(context)
    button.componentTheme = 1
    button.text = context.getString(textRes)
    button.onClick = {
        onButtonClick(context, onButtonClicked)
    }
    return button
}

private fun onButtonClick(context: Context, onButtonClicked: () -> Unit) {
    // The keyboard is hidden first, so the callback runs with the keyboard already dismissed.
    context.hideKeyboard()
    onButtonClicked()
}

private fun updateEnabled(enabled: Boolean, button: GPButton) {
    button.componentEnabled = enabled
}

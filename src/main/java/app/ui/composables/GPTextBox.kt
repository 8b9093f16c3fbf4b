/*
 * Hosts a GPEditText in Compose as a taller text box, using the same setup as the single-line
 * editor plus setMultilineHeight. All configuration happens in the AndroidView factory with no
 * update block. Text, labels, height and callbacks are therefore read once at creation, and later
 * recompositions leave the view unchanged. Typed text flows out through onTextChanged, and editor
 * actions reach the handler only when one is passed.
 */
package app.ui.composables

import android.content.Context
import android.view.KeyEvent
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText

@Composable
fun GPTextBox(text: String?,
              onTextChanged: (String) -> Unit,
              @StringRes placeholderRes: Int,
              @StringRes topLabelRes: Int,
              imeOptions: Int,
              InputType: Int,
              multilineHeight: Int,
              modifier: Modifier = Modifier,
              onEditorAction: ((view: TextView, actionId: Int) -> Boolean)? = null) {
    AndroidView(
        factory = { context ->
            createGPTextBox(
                text,
                placeholderRes,
                imeOptions,
                topLabelRes,
                InputType,
                multilineHeight,
                onEditorAction,
                onTextChanged,
                context
            )
        },
        modifier = modifier,
    )
}

/**
 * multilineHeight goes straight to setMultilineHeight, so GPEditText decides its unit and range.
 * Both resource ids must exist, or getString throws.
 */
fun createGPTextBox(
    text: String?,
    @StringRes placeholderRes: Int,
    imeOptions: Int,
    @StringRes topLabelRes: Int,
    InputType: Int,
    multilineHeight: Int,
    onEditorAction: ((TextView, Int) -> Boolean)?,
    onTextChanged: (String) -> Unit,
    context: Context
): GPEditText {
    val editText = GPEditText(context)
    editText.text = text
    editText.placeHolder = context.getString(placeholderRes)
    editText.onTextChanged = { t ->
        notifyTextChanged(onTextChanged, t)
    }
    editText.imeOptions = imeOptions
    editText.topLabel = context.getString(topLabelRes)
    editText.inputType = InputType
    editText.setMultilineHeight(multilineHeight)

    if (onEditorAction != null) {
        // The listener drops the KeyEvent, which can be null for IME actions. It returns the
        // handler's result as the flag that tells the view whether the action was consumed.
        editText.inputView.setOnEditorActionListener { view, actionId, event ->
            handleEditorAction(onEditorAction, view, actionId, event)
        }
    }
    return editText
}

private fun notifyTextChanged(onTextChanged: (String) -> Unit, t: String) {
    onTextChanged(t)
}

private fun handleEditorAction(
    onEditorAction: ((view: TextView, actionId: Int) -> Boolean),
    view: TextView,
    actionId: Int,
    event: KeyEvent?
): Boolean {
    return onEditorAction(view, actionId)
}

/*
 * Hosts a GPEditText in Compose and configures it entirely inside the AndroidView factory. It sets
 * the initial text, the placeholder and top label from string resources, the IME options, the
 * input type and a text-change callback. There is no update block, so every parameter is read only
 * when the view is first created, and after that the view keeps its own text. An editor-action
 * listener is attached to the inner input view only when a handler is given.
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
fun GPEditText(text: String?,
               onTitleChanged: (String) -> Unit,
               @StringRes placeholderRes: Int,
               @StringRes topLabelRes: Int,
               imeOptions: Int,
               InputType: Int,
               modifier: Modifier = Modifier,
               onEditorAction: ((view: TextView, actionId: Int) -> Boolean)? = null) {
    AndroidView(
        factory = { context ->
            createGPEditText(
                text,
                placeholderRes,
                imeOptions,
                topLabelRes,
                InputType,
                onEditorAction,
                onTitleChanged,
                context
            )
        },
        modifier = modifier,
    )
}

/**
 * text may be null, but both resource ids must exist, because getString throws for an unknown id.
 */
fun createGPEditText(
    text: String?,
    @StringRes placeholderRes: Int,
    imeOptions: Int,
    @StringRes topLabelRes: Int,
    InputType: Int,
    onEditorAction: ((TextView, Int) -> Boolean)?,
    onTitleChanged: (String) -> Unit,
    context: Context
): GPEditText {
    val editText = GPEditText(context)
    editText.text = text
    editText.placeHolder = context.getString(placeholderRes)
    editText.onTextChanged = { t ->
        notifyTextChanged(onTitleChanged, t)
    }
    editText.imeOptions = imeOptions
    editText.topLabel = context.getString(topLabelRes)
    editText.inputType = InputType

    // With no handler, no listener is set here, which leaves the inner view's own action handling
    // in place.
    if (onEditorAction != null) {
        editText.inputView.setOnEditorActionListener { view, actionId, event ->
            handleEditorAction(onEditorAction, view, actionId, event)
        }
    }
    return editText
}

private fun notifyTextChanged(onTitleChanged: (String) -> Unit, t: String) {
    onTitleChanged(t)
}

private fun handleEditorAction(
    onEditorAction: ((view: TextView, actionId: Int) -> Boolean),
    view: TextView,
    actionId: Int,
    event: KeyEvent?
): Boolean {
    return onEditorAction(view, actionId)
}

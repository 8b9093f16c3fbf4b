package ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree

/**
 * Autofill modifier.
 *
 * @param types list of possible types that the autofill can interact with
 * @param onFill triggered by the Android autofill framework when the user selects an item
 *
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun Modifier.autofill(
    types: List<AutofillType>,
    onFill: (String) -> Unit
): Modifier {
    // The node forwards to the latest callback passed on recomposition.
    val currentOnFill by rememberUpdatedState(onFill)
    // The node is rebuilt only when the list of types changes.
    val autofillNode = remember(types) {
        AutofillNode(autofillTypes = types, onFill = { currentOnFill(it) })
    }

    val autofillManager = LocalAutofill.current
    LocalAutofillTree.current += autofillNode

    return this
        .onGloballyPositioned {
            // Bounds in window coordinates let the framework place its suggestions next to the
            // field.
            autofillNode.boundingBox = it.boundsInWindow()
        }.onFocusChanged { focusState ->
            autofillManager?.run {
                // Focus changes before the first layout are ignored because the node has no bounds
                // yet.
                if (autofillNode.boundingBox != null) {
                    if (focusState.isFocused) {
                        requestAutofillForNode(autofillNode)
                    } else {
                        cancelAutofillForNode(autofillNode)
                    }
                }
            }
        }
}

/*
 * Embeds the Link signup form as an element of a larger form and passes its constructor values
 * straight to LinkSignupForm. The enabled flag from the host form is forwarded as isEnabled. The
 * host learns about signup through onLinkInlineSignupStateChanged, not through form values.
 * formItems always emits an empty list, so this element adds no field entries under its
 * "link_form" path key.
 */
package linkform

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dw.FormElement
import h50.ConsentAction
import iw.LocalLinkSignupContainer
import auth3.LinkSignupForm
import auth3.LinkSignupMode
import auth3.LinkSignupState
import auth3.LinkUserInput
import app.checkout2.PathKey
import form.field.FormFieldEntry
import vw.staticFlowOf
import app.link.LinkConfiguration
import app.link.LinkConfigurationCoordinator

internal class LinkSignupFormElement(
    private val signupMode: LinkSignupMode,
    private val configuration: LinkConfiguration,
    private val linkConfigurationCoordinator: LinkConfigurationCoordinator,
    private val initialLinkUserInput: LinkUserInput?,
    private val onLinkInlineSignupStateChanged: (LinkSignupState) -> Unit,
    private val previousLinkSignupCheckboxSelection: Boolean?,
) : FormElement(
    PathKey.create("link_form"),
    true,
) {
    @Composable
    override fun ComposeContent(enabled: Boolean) {
        // Inside a signup container the form gets no extra spacing; elsewhere it gets 6dp vertical
        // padding.
        val isInSignUpContainer = LocalLinkSignupContainer.current != null
        val modifier = if (isInSignUpContainer) {
            Modifier
        } else {
            Modifier.padding(vertical = 6.dp)
        }
        // previousLinkSignupCheckboxSelection is passed as lastCheckedPreviousValue so the form
        // can start from the checkbox choice made earlier.
        LinkSignupForm(
            initialLinkUserInput = initialLinkUserInput,
            linkConfigurationCoordinator = linkConfigurationCoordinator,
            configuration = configuration,
            signupMode = signupMode,
            isEnabled = enabled,
            onInlineSignupStateChanged = onLinkInlineSignupStateChanged,
            modifier = modifier,
            lastCheckedPreviousValue = previousLinkSignupCheckboxSelection,
        )
    }

    /**
     * A fixed flow of an empty list: entered signup data never shows up among the form's field
     * values.
     */
    override val formItems: ConsentAction<List<Pair<PathKey, FormFieldEntry>>>
        get() = staticFlowOf(emptyList())
}

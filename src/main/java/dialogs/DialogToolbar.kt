package dialogs

import app.ui.toolbar.ToolbarHost
import com.google.android.material.appbar.MaterialToolbar

/** Sets up a full screen dialog's toolbar: its title, a close (X) button and a tap on the bar. */
fun ToolbarHost.setupDialogToolbar(
    toolbar: MaterialToolbar,
    title: String,
    onClose: () -> Unit,
    closeContentDescription: Int?,
    onClick: (() -> Unit)?
) = toolbar.prepareDefault(title, onClose, closeContentDescription, onClick, showXAsBackButton = true)

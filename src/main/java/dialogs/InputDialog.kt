package dialogs

import android.app.Dialog

/** A dialog that asks for input; close dismisses it. */
class InputDialog(private val dialog: Dialog) {
    fun close() = dialog.dismiss()
}

/** The main screen's handle on the dialog it shows. */
class DialogController

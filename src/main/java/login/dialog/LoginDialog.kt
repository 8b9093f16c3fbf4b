/*
 * Shows a login dialog with login, manual-close and cancel callbacks, dismisses it, and reports
 * whether it is open.
 */
package login.dialog

import android.content.DialogInterface

interface LoginDialog {

    fun dismiss()

    fun show(
        onUserHasLoggedListener: () -> Unit,
        onLoginDialogManuallyClosedListener: (() -> Unit)? = null,
        onCancelListener: DialogInterface.OnCancelListener? = null,
        openSignup: Boolean = false
    )
    fun isShowing(): Boolean
}

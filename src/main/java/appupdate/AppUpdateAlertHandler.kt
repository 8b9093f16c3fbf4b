/*
 * Decides, on a version check, whether to show an update alert, and records which button the user
 * presses. checkForUpdate reads context.appVersion once and passes it to both view model checks.
 * The reset for a new update runs before the show check, and the dialog appears only when
 * hasToShowAppLayer returns true.
 */
package appupdate

import android.content.Context
import android.content.DialogInterface
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.openPlayStore
import com.bravatec.android.lib.android.extensions.showAlertDialog
import app.styleable.InboxResources

interface AppUpdateAlertHandler {
    fun getAppUpdateViewModel(): AppUpdateViewModelContract
    fun checkForUpdate(context: Context) {
        val appUpdateViewModel = getAppUpdateViewModel()
        val appVersion = context.appVersion
        // Only a new update can lead to a reset, and the view model allows it only at the
        // recommended version.
        if (appUpdateViewModel.isNewAppUpdate(appVersion)) {
            appUpdateViewModel.resetIfRecommendedVersion(appVersion)
        }
        if (appUpdateViewModel.hasToShowAppLayer(appVersion)) {
            showUpdateDialog(context)
        }
    }

    fun showUpdateDialog(context: Context) {
        val message = context.resources.getString(InboxResources.updateAppAlertMessage)
        val title = context.resources.getString(InboxResources.updateAppAlertTitle)
        // Captured so the button lambdas can give this handler to the private helpers that reach
        // the view model.
        val handler = this
        val positive = AlertDialogButton(InboxResources.updateAppAlertButton) { dialog, _ -> onUpdateClicked(context, handler, dialog) }
        // The close button takes the negative slot, so pressing it records the close through
        // markCloseClicked.
        val neutral = AlertDialogButton(InboxResources.close) { dialog, _ -> onDismissClicked(handler, dialog) }
        context.showAlertDialog(title, message, negativeButton = neutral, positiveButton = positive)
    }

    private fun onUpdateClicked(context: Context, handler: AppUpdateAlertHandler, dialog: DialogInterface) {
        context.openPlayStore()
        handler.getAppUpdateViewModel().markUpdateClicked()
        dialog.dismiss()
    }

    private fun onDismissClicked(handler: AppUpdateAlertHandler, dialog: DialogInterface) {
        handler.getAppUpdateViewModel().markCloseClicked()
        dialog.dismiss()
    }
}

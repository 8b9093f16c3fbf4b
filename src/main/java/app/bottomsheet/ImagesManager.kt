/*
 * Lets the picker share the open source dialog and the upload view model.
 */
package app.bottomsheet

import androidx.appcompat.app.AlertDialog
import app.countdown.HscViewModel

interface ImagesManager {
    var currentDialog: AlertDialog?
    val dependencies: HscViewModel
}

/*
 * Makes the dialog's window resize for the soft keyboard; without a window, nothing happens.
 */
package com.bravatec.android.lib.android.extensions

import android.app.Dialog
import android.view.WindowManager

fun Dialog.adjustHeight() =
    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

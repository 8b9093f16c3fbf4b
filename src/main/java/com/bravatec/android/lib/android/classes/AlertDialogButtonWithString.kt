/*
 * Dialog button titled by a String instead of an Int, with an optional listener.
 */
package com.bravatec.android.lib.android.classes

import android.content.DialogInterface

class AlertDialogButtonWithString(
    val title: String,
    listener: DialogInterface.OnClickListener? = null
) : AlertDialogButtonBase(listener = listener)

/*
 * Dialog button titled by an Int, with an optional click listener.
 */
package com.bravatec.android.lib.android.classes

import android.content.DialogInterface

class AlertDialogButton(
    val title: Int,
    listener: DialogInterface.OnClickListener? = null
) : AlertDialogButtonBase(listener)

/*
 * Item labels for a dialog, paired with one required click listener.
 */
package com.bravatec.android.lib.android.classes

import android.content.DialogInterface

data class AlertDialogItems(
    val items: List<CharSequence>,
    val listener: DialogInterface.OnClickListener
)

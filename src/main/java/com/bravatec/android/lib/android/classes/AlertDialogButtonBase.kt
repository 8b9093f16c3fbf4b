/*
 * Common base that holds the optional click listener for dialog button types.
 */
package com.bravatec.android.lib.android.classes

import android.content.DialogInterface

abstract class AlertDialogButtonBase(
    val listener: DialogInterface.OnClickListener? = null
)

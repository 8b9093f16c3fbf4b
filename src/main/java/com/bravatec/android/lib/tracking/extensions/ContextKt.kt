package com.bravatec.android.lib.tracking.extensions

import android.content.Context
import android.widget.Toast

/**
 * Shows the name of a tracked event, for checking tracking while debugging.
 */
fun Context.showEventToast(event: String) {
    Toast.makeText(this, event, Toast.LENGTH_SHORT).show()
}

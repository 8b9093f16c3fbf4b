/*
 * Shifts the snackbar view up by snackBarPosition pixels from its current translation, then shows
 * it.
 */
package com.bravatec.android.lib.android.extensions

import com.google.android.material.snackbar.Snackbar

fun Snackbar.showInCustomPosition(snackBarPosition: Float) {
    this.view.apply {
        translationY -= snackBarPosition
    }
    this.show()
}

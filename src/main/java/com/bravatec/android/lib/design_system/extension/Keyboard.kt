package com.bravatec.android.lib.design_system.extension

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Focuses this view and opens the soft keyboard for it.
 */
fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

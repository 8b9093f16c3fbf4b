/*
 * Adds a dialog's title as a zero-sized TextView at index 0 of the fragment's root view, but only
 * when a context exists, isAccessibilityEnabled() holds and the root is a ViewGroup.
 */
package com.bravatec.android.lib.accessibility.extensions

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment

fun DialogFragment.addAccessibilityTitle(title: String) {
    context?.run {
        if (isAccessibilityEnabled()) {
            val parentView = this@addAccessibilityTitle.view as? ViewGroup ?: return
            parentView.addView(
                TextView(this@run).apply {
                    text = title
                    contentDescription = null
                    disableForAccessibility()
                    width = 0
                    height = 0
                },
                0,
            )
        }
    }
}

/*
 * Extension functions for an AppCompat Toolbar. One enables or disables a menu item and tints its
 * icon with the matching colour resource; the other routes menu clicks through a
 * SafeMenuItemClickListener.
 */
package com.bravatec.android.lib.android.extensions

import android.view.MenuItem

import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar

import com.bravatec.android.lib.android.classes.SafeMenuItemClickListener

fun Toolbar.enableMenuItem(
    menuItemResId: Int,
    isEnabled: Boolean,
    @ColorRes enabledColorResId: Int,
    @ColorRes disabledColorResId: Int
) {
    // Does nothing when the menu has no item with menuItemResId.
    val menuItem = menu?.findItem(menuItemResId)

    menuItem?.apply {
        setEnabled(isEnabled)
        // mutate gives the icon its own state, so the tint does not spread to other users of the
        // same drawable.
        icon?.let { icon ->
            icon.mutate()
            context?.let { context ->
                val colorId = if (isEnabled) enabledColorResId else disabledColorResId
                icon.setTint(context.color(colorId))
            }
        }
    }
}

fun Toolbar.setSafeOnMenuItemClickListener(onSafeMenuItemClick: (MenuItem) -> Boolean) {
    val listener = SafeMenuItemClickListener { item: MenuItem -> onSafeMenuItemClick(item) }
    setOnMenuItemClickListener(listener)
}

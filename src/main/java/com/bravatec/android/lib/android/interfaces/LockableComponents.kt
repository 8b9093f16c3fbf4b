/*
 * Enables or disables the views and menu items that the implementer supplies. Each public method
 * walks getLockableItems and passes every item to changeStatus, then runs an optional callback
 * after all items are updated. A view has its own enabled flag set, then the flag of every
 * descendant, and finally its ignored children are turned back on.
 */
package com.bravatec.android.lib.android.interfaces

import android.view.ViewGroup
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableMenu
import com.bravatec.android.lib.android.classes.LockableView
import androidx.core.view.descendants

interface LockableComponents {
    fun getLockableItems(): List<LockableItem>

    fun lockOrUnlockViews(
        lock: Boolean,
        onStatusChanged: ((Boolean) -> Unit)? = null
    ) {
        // The inverse of the lock flag is the enabled state given to every item.
        getLockableItems().forEach {
            changeStatus(it, !lock)
        }
        // The callback receives the lock flag itself, not the enabled state that was applied.
        onStatusChanged?.invoke(lock)
    }

    fun lockViews(onDisabled: (() -> Unit)? = null) {
        getLockableItems().forEach {
            changeStatus(it, false)
        }
        onDisabled?.invoke()
    }

    fun unlockViews(onEnabled: (() -> Unit)? = null) {
        getLockableItems().forEach {
            changeStatus(it, true)
        }
        onEnabled?.invoke()
    }

    private fun changeStatus(
        lockable: LockableItem,
        enable: Boolean
    ) {
        // An item that is neither a LockableView nor a LockableMenu is left unchanged.
        when (lockable) {
            is LockableView -> {
                val view = lockable.view
                view.isEnabled = enable
                // Apply the same state to the nested views of a group
                (view as? ViewGroup)?.descendants?.forEach { it.isEnabled = enable }
                // Ignored children always stay enabled
                lockable.ignoredChildren?.forEach {
                    // Ignored children are handled recursively, so a nested LockableView among
                    // them is re-enabled along with its whole subtree after the parent pass
                    // disabled it.
                    changeStatus(it, true)
                }
            }
            is LockableMenu -> {
                lockable.menuChildren.forEach {
                    it.isEnabled = enable
                }
            }
        }
    }
}

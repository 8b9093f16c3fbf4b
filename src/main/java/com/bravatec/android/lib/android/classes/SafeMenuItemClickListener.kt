package com.bravatec.android.lib.android.classes

import android.os.SystemClock
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

/**
 * Toolbar.OnMenuItemClickListener can be elevated to a Safe Listener
 * with this Wrapper
 *
 * @property defaultInterval is default Interval used to verify if Click is safe
 * @property onSafeMenuItemCLick is passed to overrided onMenuItemClick to use the SafeListener
 */
class SafeMenuItemClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeMenuItemCLick: (menuItem: MenuItem) -> Boolean
) : Toolbar.OnMenuItemClickListener {

    private var lastTimeClicked: Long = 0

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A click within defaultInterval ms of the last accepted one returns false; with 1000,
        // clicks at 0 and 400 ms keep only the first.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return false
        }
        // Only accepted clicks restart the interval, so a null item still starts one.
        lastTimeClicked = SystemClock.elapsedRealtime()
        return item?.let {
            onSafeMenuItemCLick.invoke(it)
        } ?: false
    }
}

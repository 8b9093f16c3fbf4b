package com.bravatec.android.lib.android.classes

import android.view.MenuItem

/**
 * Menu items locked and unlocked together.
 */
class LockableMenu(val menuChildren: List<MenuItem>) : LockableItem()

/*
 * Wraps a View as a LockableItem, with an optional list of child LockableViews to ignore.
 */
package com.bravatec.android.lib.android.classes

import android.view.View

class LockableView(
    val view: View,
    val ignoredChildren: List<LockableView>? = null
) : LockableItem()

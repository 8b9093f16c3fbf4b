package com.bravatec.android.lib.design_system.extension

import android.content.res.Resources

/**
 * This many dp in pixels, with the system display density.
 */
val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

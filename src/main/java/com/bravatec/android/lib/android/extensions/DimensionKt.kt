package com.bravatec.android.lib.android.extensions

import android.content.res.Resources

/**
 * This many dp in pixels, with the system display density.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Float.toPx(): Float = this * Resources.getSystem().displayMetrics.density

package com.bravatec.android.lib.android.extensions

import android.content.Context

/** The width of the screen in pixels. */
fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/** The height of the screen in pixels. */
fun Context.getScreenHeight(): Int = resources.displayMetrics.heightPixels

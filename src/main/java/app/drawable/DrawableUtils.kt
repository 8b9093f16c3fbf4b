package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import d2.k_2
import d2.l_2

private val Drawable.intrinsicSize: Long
    get() {
        // A negative intrinsic width or height means there is no intrinsic size, so k_2.b.a() is
        // returned instead.
        return if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
            l_2.a(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        } else k_2.b.a()
    }

private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

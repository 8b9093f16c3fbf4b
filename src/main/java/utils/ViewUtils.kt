package utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.provider.Settings

fun Resources.isLandscape(): Boolean = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/** No automatic scrolling while the system's animations are off (accessibility, tests). */
fun Context.shouldSkipAutoScroll(): Boolean =
    Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f

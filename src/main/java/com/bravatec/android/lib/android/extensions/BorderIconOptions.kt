package com.bravatec.android.lib.android.extensions

import androidx.annotation.ColorInt

/**
 * Border drawn around a bottom navigation icon loaded with [loadImage].
 */
data class BorderIconOptions(
    val borderSize: Float,
    @ColorInt val borderColor: Int
)

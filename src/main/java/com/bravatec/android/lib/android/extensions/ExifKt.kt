package com.bravatec.android.lib.android.extensions

import kotlin.math.abs

/**
 * A coordinate in degrees as the EXIF GPS rational "degrees/1,minutes/1,seconds*1000/1000".
 */
internal fun convertCoordinateToString(coordinate: Double): String {
    var value = abs(coordinate)
    val degrees = value.toInt()
    value = (value - degrees) * 60
    val minutes = value.toInt()
    value = (value - minutes) * 60
    val seconds = (value * 1000).toInt()
    return "$degrees/1,$minutes/1,$seconds/1000"
}

/*
 * Maps a null Double to 0.0 and returns any other value unchanged.
 */
package com.bravatec.android.lib.base.extensions

fun Double?.orZero() = this ?: 0.0

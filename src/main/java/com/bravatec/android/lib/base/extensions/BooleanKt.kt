/*
 * Converts Boolean values to 1 or 0 and "on" or "off", and gives nullable Booleans a default where
 * null counts as false or true.
 */
package com.bravatec.android.lib.base.extensions

val Boolean.toInt
    inline get() = when (this) {
        true -> 1
        false -> 0
    }
val Boolean.toSwitchValue
    get() = when(this){
        true -> "on"
        false -> "off"
    }
/**
 * Null counts as true here, whereas isTrue gives false for null.
 */
fun Boolean?.isNullOrTrue() = this == null || this == true
fun Boolean?.isTrue() = this == true
fun Boolean?.orFalse() = this ?: false
fun Boolean?.orTrue() = this ?: true

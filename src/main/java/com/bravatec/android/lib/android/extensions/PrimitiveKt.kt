package com.bravatec.android.lib.android.extensions

/**
 * The value a [android.os.Bundle] gives for a missing key of each primitive type.
 */
fun Boolean.Companion.defaultValue(): Boolean = false
fun Byte.Companion.defaultValue(): Byte = 0
fun Char.Companion.defaultValue(): Char = Char(0)
fun Double.Companion.defaultValue(): Double = 0.0
fun Float.Companion.defaultValue(): Float = 0f
fun Int.Companion.defaultValue(): Int = 0
fun Long.Companion.defaultValue(): Long = 0L
fun Short.Companion.defaultValue(): Short = 0

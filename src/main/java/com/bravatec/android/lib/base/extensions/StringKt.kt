package com.bravatec.android.lib.base.extensions

import android.util.Patterns
import com.google.gson.Gson
import java.net.URLDecoder
import java.util.Locale
import kotlin.reflect.KClass

/**
 * The string with its first letter in upper case.
 */
val String.capitalize: String
    get() = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Whether the whole string matches [regex].
 */
fun String.match(regex: String): Boolean = Regex(regex).matches(this)

fun String.decodeUrl(): String = URLDecoder.decode(this, Charsets.UTF_8.name())

/**
 * Reads this JSON text as an object of [type].
 */
fun <T : Any> String.encode(type: KClass<T>): T = Gson().fromJson(this, type.java)

/**
 * Compares two dotted versions part by part ("8.9" is older than "8.10"); a missing or
 * non-numeric part counts as 0. [AppVersion.MINOR] when this version is older than [version].
 */
fun String.compareVersionTo(version: String): AppVersion {
    val current = split(".").map { it.trim().toIntOrNull() ?: 0 }
    val other = version.split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(current.size, other.size)) {
        val result = current.getOrElse(i) { 0 }.compareTo(other.getOrElse(i) { 0 })
        if (result != 0) return AppVersion.valueOf(result.coerceIn(-1, 1))
    }
    return AppVersion.EQUALS
}

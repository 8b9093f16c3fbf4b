/*
 * Declares typed reads, typed writes, presence checks, prefix listing, logging and removal of
 * key-value preferences. Every method takes an optional store name first, defaulting to null, so
 * callers name the key and value arguments to skip it.
 */
package com.bravatec.android.lib.preferences.providers

/**
 * Interface that wraps the Android SharedPreferences behaviour.
 */
interface PreferencesProvider {

    /**
     * The name argument picks the store; null leaves the choice to the implementation.
     */
    fun contains(name: String? = null, key: String): Boolean

    fun getBoolean(name: String? = null, key: String, defaultValue: Boolean = false): Boolean

    fun getFloat(name: String? = null, key: String, defaultValue: Float = 0f): Float

    fun getInt(name: String? = null, key: String, defaultValue: Int = 0): Int

    fun getLong(name: String? = null, key: String, defaultValue: Long = 0L): Long

    /**
     * When no defaultValue is given, a missing key yields null rather than an empty string.
     */
    fun getString(name: String? = null, key: String, defaultValue: String? = null): String?

    fun getStringsWithPrefix(name: String? = null, keyPrefix: String): Map<String, Any?>

    /**
     * Dumps the chosen store's entries for debugging and returns nothing.
     */
    fun print(name: String? = null)

    fun putBoolean(
        name: String? = null,
        key: String,
        value: Boolean,
    )

    fun putFloat(
        name: String? = null,
        key: String,
        value: Float,
    )

    fun putInt(
        name: String? = null,
        key: String,
        value: Int,
    )

    fun putLong(
        name: String? = null,
        key: String,
        value: Long,
    )

    fun putString(
        name: String? = null,
        key: String,
        value: String?,
    )

    fun remove(name: String? = null, key: String)
    /**
     * A single key passed positionally binds to the one-key overload, because Kotlin prefers a
     * non-vararg candidate when both fit.
     */
    fun remove(name: String? = null, vararg keys: String)
}

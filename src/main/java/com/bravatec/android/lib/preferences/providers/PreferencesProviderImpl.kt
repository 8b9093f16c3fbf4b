/*
 * Implements PreferencesProvider over Android SharedPreferences. Each call first resolves a store
 * from its name, then reads, writes or removes one key. A null or empty name selects the app's
 * default preferences, and any other name opens a private file of that name. Reads fall back to
 * the caller's default when the key is empty or absent. Writes skip an empty key and save
 * synchronously with commit.
 */
package com.bravatec.android.lib.preferences.providers

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import timber.log.Timber

internal class PreferencesProviderImpl(
    val context: Context,
) : PreferencesProvider {

    // The default preferences are used when no file name is given
    private fun getPreferences(name: String?): SharedPreferences? {
        // takeIf keeps the default store only for a null or empty name; for a name such as
        // "session" it yields null, so the private "session" file is opened below.
        val sp = PreferenceManager.getDefaultSharedPreferences(context)?.takeIf { name.isNullOrEmpty() }
        return sp ?: context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private fun getPreferencesEditor(name: String?, key: String): SharedPreferences.Editor? {
        // An empty key yields no editor, so every put does nothing for it.
        return getPreferences(name)?.takeIf { key.isNotEmpty() }?.edit()
    }

    private fun getPreferencesIfContains(name: String?, key: String): SharedPreferences? {
        // Returning null for an empty or absent key makes each getter fall through to defaultValue
        // without calling the typed getter.
        return getPreferences(name)?.takeIf { key.isNotEmpty() && it.contains(key) }
    }

    override fun contains(name: String?, key: String): Boolean {
        val preferences = getPreferences(name)
        return if (preferences != null && key.isNotEmpty()) {
            preferences.contains(key)
        } else false
    }

    override fun getBoolean(name: String?, key: String, defaultValue: Boolean): Boolean {
        // SharedPreferences throws ClassCastException if the key holds a value of another type.
        return getPreferencesIfContains(name, key)?.getBoolean(key, defaultValue) ?: defaultValue
    }

    override fun getFloat(name: String?, key: String, defaultValue: Float): Float {
        return getPreferencesIfContains(name, key)?.getFloat(key, defaultValue) ?: defaultValue
    }

    override fun getInt(name: String?, key: String, defaultValue: Int): Int {
        return getPreferencesIfContains(name, key)?.getInt(key, defaultValue) ?: defaultValue
    }

    override fun getLong(name: String?, key: String, defaultValue: Long): Long {
        return getPreferencesIfContains(name, key)?.getLong(key, defaultValue) ?: defaultValue
    }

    override fun getString(name: String?, key: String, defaultValue: String?): String? {
        return getPreferencesIfContains(name, key)?.getString(key, defaultValue) ?: defaultValue
    }

    override fun getStringsWithPrefix(name: String?, keyPrefix: String): Map<String, Any?> {
        val preferences = getPreferences(name)
        return buildMap {
            // Matching is case-sensitive, an empty prefix copies every entry, and a null store
            // gives an empty map.
            preferences?.all?.forEach {
                if (it.key.startsWith(keyPrefix)) {
                    put(it.key, it.value)
                }
            }
        }
    }

    override fun print(name: String?) {
        getPreferences(name)?.all?.forEach {
            // Logs each entry at debug level through Timber, labelling the default store
            // "Default".
            Timber.d("Preferences ${name ?: "Default"}: ${it.key} : ${it.value}")
        }
    }

    override fun putBoolean(name: String?, key: String, value: Boolean) {
        getPreferencesEditor(name, key)?.also {
            it.putBoolean(key, value)
            // commit writes to disk on the calling thread, and its Boolean result is ignored.
            it.commit()
        }
    }

    override fun putFloat(name: String?, key: String, value: Float) {
        getPreferencesEditor(name, key)?.also {
            it.putFloat(key, value)
            it.commit()
        }
    }

    override fun putInt(name: String?, key: String, value: Int) {
        getPreferencesEditor(name, key)?.also {
            it.putInt(key, value)
            it.commit()
        }
    }

    override fun putLong(name: String?, key: String, value: Long) {
        getPreferencesEditor(name, key)?.also {
            it.putLong(key, value)
            it.commit()
        }
    }

    override fun putString(name: String?, key: String, value: String?) {
        getPreferencesEditor(name, key)?.also {
            it.putString(key, value)
            it.commit()
        }
    }

    override fun remove(name: String?, key: String) {
        // An empty or absent key skips the editor, so nothing is written.
        getPreferencesIfContains(name, key)?.edit()?.remove(key)?.commit()
    }

    override fun remove(name: String?, vararg keys: String) {
        // Each key gets its own editor and commit, so earlier removals persist even when a later
        // key is skipped.
        keys.forEach {
            remove(name, it)
        }
    }
}

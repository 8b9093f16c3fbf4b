package com.salesforce.marketingcloud.sfmcsdk.components.encryption

import android.content.Context
import android.content.SharedPreferences
import javax.crypto.SecretKey

/**
 * Shared preferences whose values are stored encrypted with [key]. Every value is kept as text
 * ("type:value") and read back in its own type; values that no longer decrypt read as missing.
 */
class EncryptedSharedPreferences private constructor(
    private val preferences: SharedPreferences,
    private val key: SecretKey,
) : SharedPreferences {

    /** False when the stored check value does not decrypt with [key], i.e. the key has changed. */
    fun verifyEncryption(): Boolean {
        val stored = preferences.getString(KEY_VERIFICATION, null)
        if (stored == null) {
            preferences.edit().putString(KEY_VERIFICATION, EncryptionManager.encrypt(key, VERIFICATION_VALUE)).apply()
            return true
        }
        return EncryptionManager.decrypt(key, stored) == VERIFICATION_VALUE
    }

    /** Drops every stored value and writes a new check value for the current key. */
    fun clearInstallationPrefs() {
        preferences.edit().clear().putString(KEY_VERIFICATION, EncryptionManager.encrypt(key, VERIFICATION_VALUE)).apply()
    }

    private fun read(name: String): Pair<Char, String>? {
        val text = preferences.getString(name, null)?.let { EncryptionManager.decrypt(key, it) } ?: return null
        return if (text.length >= 2 && text[1] == ':') text[0] to text.substring(2) else null
    }

    override fun getAll(): Map<String, *> = preferences.all.keys.filter { it != KEY_VERIFICATION }
        .mapNotNull { name -> read(name)?.let { name to decode(it) } }.toMap()

    override fun getString(name: String, defValue: String?): String? = read(name)?.second ?: defValue
    override fun getStringSet(name: String, defValues: Set<String>?): Set<String>? =
        read(name)?.second?.let { text -> if (text.isEmpty()) emptySet() else text.split(SET_SEPARATOR).toSet() } ?: defValues
    override fun getInt(name: String, defValue: Int): Int = read(name)?.second?.toIntOrNull() ?: defValue
    override fun getLong(name: String, defValue: Long): Long = read(name)?.second?.toLongOrNull() ?: defValue
    override fun getFloat(name: String, defValue: Float): Float = read(name)?.second?.toFloatOrNull() ?: defValue
    override fun getBoolean(name: String, defValue: Boolean): Boolean = read(name)?.second?.toBooleanStrictOrNull() ?: defValue
    override fun contains(name: String): Boolean = preferences.contains(name)
    override fun edit(): SharedPreferences.Editor = Editor(preferences.edit())
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        preferences.registerOnSharedPreferenceChangeListener(listener)
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        preferences.unregisterOnSharedPreferenceChangeListener(listener)

    private inner class Editor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        private fun put(name: String, type: Char, value: Any?) = apply {
            if (value == null) editor.remove(name) else editor.putString(name, EncryptionManager.encrypt(key, "$type:$value"))
        }

        override fun putString(name: String, value: String?) = put(name, 's', value)
        override fun putStringSet(name: String, values: Set<String>?) = put(name, 'S', values?.joinToString(SET_SEPARATOR))
        override fun putInt(name: String, value: Int) = put(name, 'i', value)
        override fun putLong(name: String, value: Long) = put(name, 'l', value)
        override fun putFloat(name: String, value: Float) = put(name, 'f', value)
        override fun putBoolean(name: String, value: Boolean) = put(name, 'b', value)
        override fun remove(name: String) = apply { editor.remove(name) }
        override fun clear() = apply { editor.clear() }
        override fun commit(): Boolean = editor.commit()
        override fun apply() = editor.apply()
    }

    companion object {
        private const val KEY_VERIFICATION = "__sfmc_encryption_check"
        private const val VERIFICATION_VALUE = "encryption_check"
        private const val SET_SEPARATOR = "\u001f"

        private fun decode(value: Pair<Char, String>): Any? = when (value.first) {
            'i' -> value.second.toIntOrNull()
            'l' -> value.second.toLongOrNull()
            'f' -> value.second.toFloatOrNull()
            'b' -> value.second.toBooleanStrictOrNull()
            'S' -> if (value.second.isEmpty()) emptySet() else value.second.split(SET_SEPARATOR).toSet()
            else -> value.second
        }

        fun create(context: Context, name: String, key: SecretKey): SharedPreferences =
            EncryptedSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE), key)
    }
}

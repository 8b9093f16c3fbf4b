/*
 * Stores per-module overrides for named features in secure preferences, saving each one as a
 * ToggleState name. Writes, removals and reads all hold one lock. Missing or unreadable values are
 * read as UNKNOWN, and in that case isFeatureEnabled returns the caller's configuration value.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.toggles

import android.content.SharedPreferences

import androidx.core.content.edit

import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import com.salesforce.marketingcloud.sfmcsdk.components.storage.ComponentStorageManager

/**
 * Implementation of [RuntimeToggleManager] using [ComponentStorageManager] for secure persistence.
 */
class RuntimeToggleManagerImpl(
    private val storageManager: ComponentStorageManager,
    override val moduleApplicationId: String
) : RuntimeToggleManager {

    private val lock = Any()

    private companion object {
        private const val PREFS_NAME = "runtime_toggles"
        private const val KEY_PREFIX = "RuntimeToggle_"
        private const val MODULE_SEPARATOR = "_"
    }

    /**
     * This is lazy, so the secure preferences are not requested until the first toggle call.
     */
    private val preferences: SharedPreferences by lazy {
        storageManager.getSecurePrefs(PREFS_NAME)
    }

    /**
     * For module id "app1" and toggle "push", this returns "RuntimeToggle_app1_push", so each
     * module keeps its own entries in the shared preferences file.
     */
    private fun getKeyForFeature(toggleName: String): String {
        return "$KEY_PREFIX$moduleApplicationId$MODULE_SEPARATOR$toggleName"
    }

    override fun enableFeature(toggleName: String) {
        synchronized(lock) {
            preferences.edit {
                putString(getKeyForFeature(toggleName), ToggleState.ENABLED.name)
            }
        }
    }

    override fun disableFeature(toggleName: String) {
        synchronized(lock) {
            preferences.edit {
                putString(getKeyForFeature(toggleName), ToggleState.DISABLED.name)
            }
        }
    }

    override fun clearFeatureToggle(toggleName: String) {
        synchronized(lock) {
            // After the entry is removed, reads return UNKNOWN, and the configuration value
            // decides again.
            preferences.edit { remove(getKeyForFeature(toggleName)) }
        }
    }

    override fun getFeatureState(toggleName: String): ToggleState {
        synchronized(lock) {
            val storedValue = preferences.getString(getKeyForFeature(toggleName), null)
            return if (storedValue != null) {
                try {
                    ToggleState.valueOf(storedValue)
                } catch (e: IllegalArgumentException) {
                    SdkLogger.Unified.e("RuntimeToggleManager") { "Corrupt toggle detected for $toggleName. Defaulting to UNKNOWN." }
                    ToggleState.UNKNOWN
                }
            } else {
                ToggleState.UNKNOWN
            }
        }
    }

    /**
     * With DISABLED stored and configurationEnabled true, the result is false. With no entry, the
     * result is true.
     */
    override fun isFeatureEnabled(toggleName: String, configurationEnabled: Boolean): Boolean {
        return when (getFeatureState(toggleName)) {
            ToggleState.ENABLED -> true
            ToggleState.DISABLED -> false
            ToggleState.UNKNOWN -> configurationEnabled
        }
    }
}

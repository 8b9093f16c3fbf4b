package com.salesforce.marketingcloud.pushfeature.storage

import android.content.SharedPreferences
import androidx.core.content.edit
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents

/** What the push feature keeps between starts, in the module's encrypted preferences. */
class PushStorageManager private constructor(private val preferences: SharedPreferences) {

    var isPushEnabled: Boolean
        get() = preferences.getBoolean(KEY_PUSH_ENABLED, true)
        set(value) = preferences.edit { putBoolean(KEY_PUSH_ENABLED, value) }

    var areSystemPermissionsEnabled: Boolean
        get() = preferences.getBoolean(KEY_SYSTEM_PERMISSIONS, true)
        set(value) = preferences.edit { putBoolean(KEY_SYSTEM_PERMISSIONS, value) }

    var senderId: String?
        get() = preferences.getString(KEY_SENDER_ID, null)
        set(value) = preferences.edit { putString(KEY_SENDER_ID, value) }

    var pushToken: String?
        get() = preferences.getString(KEY_PUSH_TOKEN, null)
        set(value) = preferences.edit { putString(KEY_PUSH_TOKEN, value) }

    var lastTokenRefreshTime: Long
        get() = preferences.getLong(KEY_LAST_REFRESH, 0L)
        set(value) = preferences.edit { putLong(KEY_LAST_REFRESH, value) }

    /** The privacy flags last stored for [setId], 0 when none. */
    fun getGdprStatus(setId: String): Int = preferences.getInt(KEY_GDPR_PREFIX + setId, 0)

    fun updateGdprStatusIfChanged(setId: String, ccFlag: Int) {
        if (getGdprStatus(setId) != ccFlag) preferences.edit { putInt(KEY_GDPR_PREFIX + setId, ccFlag) }
    }

    companion object {
        private const val KEY_PUSH_ENABLED = "push_enabled"
        private const val KEY_SYSTEM_PERMISSIONS = "system_permissions_enabled"
        private const val KEY_SENDER_ID = "sender_id"
        private const val KEY_PUSH_TOKEN = "push_token"
        private const val KEY_LAST_REFRESH = "last_token_refresh"
        private const val KEY_GDPR_PREFIX = "gdpr_status_"

        fun create(sdkComponents: SFMCSdkComponents) =
            PushStorageManager(sdkComponents.storageManager.getSecurePrefs("pushfeature_preferences"))
    }
}

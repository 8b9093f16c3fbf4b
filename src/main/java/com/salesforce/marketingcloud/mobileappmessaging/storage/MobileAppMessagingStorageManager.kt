/*
 * Keeps one process-wide storage manager for mobile app messaging, built under a double-checked
 * lock in the companion. The factory attaches registration and engagement item stores that share
 * one writable database from a lazily created SQLite helper. Two preference stores are also
 * created on first access. tearDown closes the helper and clears the cached instance, so the next
 * create call builds a fresh manager.
 */
package com.salesforce.marketingcloud.mobileappmessaging.storage

import android.content.Context
import android.content.SharedPreferences
import com.salesforce.marketingcloud.mobileappmessaging.storage.db.EngagementItemDbStorage
import com.salesforce.marketingcloud.mobileappmessaging.storage.db.RegistrationDbStorage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkComponents
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

class MobileAppMessagingStorageManager private constructor(
    private val sdkComponents: SFMCSdkComponents,
    private val context: Context
) {

    companion object {
        @Volatile
        private var instance: MobileAppMessagingStorageManager? = null
        private val LOCK_OBJECT = Any()
        private const val TAG = "MobileAppMessagingStorageManager"

        fun create(sdkComponents: SFMCSdkComponents, context: Context): MobileAppMessagingStorageManager {
            SdkLogger.MAM.d(TAG) { "Creating MobileAppMessagingStorageManager for module: ${sdkComponents.moduleApplicationId}" }

            // A set instance is returned without locking. Inside the lock the check repeats, so
            // two racing callers build only one manager. Once an instance exists, later calls
            // ignore their arguments.
            return instance ?: synchronized(LOCK_OBJECT) {
                instance ?: MobileAppMessagingStorageManager(sdkComponents, context).also {
                    SdkLogger.MAM.d(TAG) { "MobileAppMessagingStorageManager instance created successfully" }

                    it.registrationStorage = RegistrationDbStorage(
                        it.sqliteOpenHelper.writableDatabase,
                        sdkComponents.encryptionManager
                    )
                    it.engagementItemStorage = EngagementItemDbStorage(
                        it.sqliteOpenHelper.writableDatabase,
                        sdkComponents.encryptionManager
                    )
                    // The instance is published only after both lateinit stores are assigned, so a
                    // caller reading the volatile field never sees them uninitialized.
                    instance = it
                }
            }
        }
    }

    private val sqliteOpenHelper: MobileAppMessagingSQLiteOpenHelper by lazy {
        MobileAppMessagingSQLiteOpenHelper(sdkComponents)
    }

    val modulePreferences: SharedPreferences by lazy {
        // The name embeds the module application id and the registration id, so each pair gets its
        // own preferences file.
        val prefsName =
            "com.salesforce.marketingcloud_${sdkComponents.moduleApplicationId}_${sdkComponents.registrationId}_mobileappmessaging_preferences"
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    val encryptedPreferences: SharedPreferences by lazy {
        sdkComponents.storageManager.getSecurePrefs("mobileappmessaging_encrypted_preferences")
    }

    lateinit var registrationStorage: RegistrationStorage
    lateinit var engagementItemStorage: EngagementItemStorage

    internal fun tearDown() {
        SdkLogger.MAM.d(TAG) { "tearDown() called" }
        try {
            sqliteOpenHelper.close()
        } catch (e: Exception) {
            SdkLogger.MAM.e(TAG, e) { "Error closing SQLite database helper" }
        } finally {
            // The instance is cleared in finally, so even a failed close lets the next create
            // build a new manager.
            instance = null
        }
    }
}

/*
 * Keeps one persistent install identifier for the app. On construction it opens an encrypted
 * preference store using the encryption manager's key and checks whether the encryption still
 * verifies. If it does not, it clears the stored installation values. It then reads the saved id,
 * or generates a random UUID and saves it. Both properties are set once in init and never change
 * for the object's lifetime.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.registration

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptedSharedPreferences
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.UUID

class RegistrationIdManager @Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class
)
constructor(
    context: Context,
    encryptionManager: EncryptionManager = EncryptionManager(context, context.packageName)
) {

    val encryptionChanged: Boolean
    val registrationId: String

    companion object {
        private const val REGISTRATION_ID_STORAGE: String = "unified_sdk_registration"
        private const val KEY_PREFS_REGISTRATION_ID: String = "registrationId"
        private const val TAG: String = "RegistrationIdManager"
    }

    init {
        val preferences =
            EncryptedSharedPreferences.create(context, REGISTRATION_ID_STORAGE, encryptionManager.encryptionKey)
                    as EncryptedSharedPreferences

        // True when the store's encryption check fails, letting callers learn that previously
        // saved installation values were cleared.
        encryptionChanged = !preferences.verifyEncryption()

        // If the encryption changed, the stored installation values are cleared.
        if (encryptionChanged) {
            preferences.clearInstallationPrefs()
        }

        // Null when no id has been saved yet, which leads to the branch that generates one.
        val savedRegistrationId = preferences.getString(KEY_PREFS_REGISTRATION_ID, null)

        registrationId = if (savedRegistrationId != null) {
            SdkLogger.Unified.d(TAG) { "RegistrationIdManager was initialized with existing install id: $savedRegistrationId" }

            savedRegistrationId

        } else {
            // A random UUID string of 36 characters with hyphens. It is saved below so later
            // instances on the same install read it back instead of generating another.
            val newInstallId = UUID.randomUUID().toString()

            preferences
                .edit()
                .putString(KEY_PREFS_REGISTRATION_ID, newInstallId)
                .apply()

            SdkLogger.Unified.d(TAG) { "RegistrationIdManager was initialized with new install id: $newInstallId" }

            newInstallId
        }
    }
}

package com.salesforce.marketingcloud.sfmcsdk.components.storage

import android.content.Context
import android.content.SharedPreferences
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptedSharedPreferences
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.identity.IdentityRecord
import com.salesforce.marketingcloud.sfmcsdk.components.registration.RegistrationIdManager

/** Storage of one app id of this installation: its encrypted preferences. */
abstract class StorageManager(
    protected val context: Context,
    private val appId: String,
    private val registrationIdManager: RegistrationIdManager,
) {
    abstract val encryptionManager: EncryptionManager

    /** Preferences encrypted with [encryptionManager], one file per app id, installation and [name]. */
    fun getSecurePrefs(name: String): SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "com.salesforce.marketingcloud_${appId}_${registrationIdManager.registrationId}_$name",
        encryptionManager.encryptionKey,
    )
}

/** Keeps the contact's identity between starts. */
interface IdentityStorageManager {
    fun saveIdentity(identity: IdentityRecord): Boolean
    fun getIdentity(): IdentityRecord
    fun clearIdentity(): Boolean
}

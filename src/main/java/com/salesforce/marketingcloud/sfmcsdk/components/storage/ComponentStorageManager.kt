/*
 * A StorageManager subclass that adds an EncryptionManager built from the context and the given
 * appId, rather than the package name. The context, appId and registration id manager pass
 * straight to the superclass.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.storage

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.registration.RegistrationIdManager
import java.io.IOException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

class ComponentStorageManager @Throws(
    IOException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class
)
constructor(context: Context, appId: String, registrationIdManager: RegistrationIdManager) :
    StorageManager(context, appId, registrationIdManager) {

    /**
     * Assigned only after StorageManager's constructor finishes, so reading it during base-class
     * initialization would see null.
     */
    override val encryptionManager: EncryptionManager = EncryptionManager(context, appId)
}

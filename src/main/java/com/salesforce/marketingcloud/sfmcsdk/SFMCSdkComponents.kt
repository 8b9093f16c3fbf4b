package com.salesforce.marketingcloud.sfmcsdk

import android.content.Context
import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi
import com.salesforce.marketingcloud.sfmcsdk.components.encryption.EncryptionManager
import com.salesforce.marketingcloud.sfmcsdk.components.http.NetworkManager
import com.salesforce.marketingcloud.sfmcsdk.components.identity.IdentityManager
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobDispatcher
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger
import com.salesforce.marketingcloud.sfmcsdk.components.session.SessionManager
import com.salesforce.marketingcloud.sfmcsdk.components.storage.StorageManager
import com.salesforce.marketingcloud.sfmcsdk.components.toggles.RuntimeToggleManager
import com.salesforce.marketingcloud.sfmcsdk.components.utils.SdkExecutors

/** What the SDK core lends one module: shared services, and storage of the module's own app id. */
class SFMCSdkComponents internal constructor(
    val context: Context,
    val moduleApplicationId: String,
    val registrationId: String,
    val eventMessenger: EventMessenger,
    val jobDispatcher: JobDispatcher,
    val executors: SdkExecutors,
    val imageCache: ImageCacheApi,
    val sessionManager: SessionManager,
    val identityManager: IdentityManager,
    val storageManager: StorageManager,
    val runtimeToggleManager: RuntimeToggleManager,
) {
    val encryptionManager: EncryptionManager get() = storageManager.encryptionManager

    fun createNetworkManager() = NetworkManager(context)
}

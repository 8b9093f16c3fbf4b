/*
 * Keeps the SDK's current Identity in memory: init loads it from IdentityStorageManager, and
 * update replaces it, then passes the save and optional event tracking to namedRunnable with the
 * disk I/O executor. Until init runs, identity, componentState and toString throw
 * IllegalStateException. Writes to the cached value take lock, while reads rely on the volatile
 * field.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.identity

import com.salesforce.marketingcloud.sfmcsdk.components.ComponentInitStatus
import com.salesforce.marketingcloud.sfmcsdk.components.SFMCSdkComponent
import com.salesforce.marketingcloud.sfmcsdk.components.storage.IdentityStorageManager
import com.salesforce.marketingcloud.sfmcsdk.components.utils.SdkExecutors
import com.salesforce.marketingcloud.sfmcsdk.components.utils.namedRunnable
import org.json.JSONObject

class IdentityManager(
    private val registrationId: String,
    private val identityStorageManager: IdentityStorageManager,
    private val sdkExecutors: SdkExecutors
) : SFMCSdkComponent {

    /**
     * Null until init runs; it is volatile so the identity getter sees the latest value without
     * taking lock.
     */
    @Volatile
    private var _identity: Identity? = null

    private val lock = Any()

    val identity: Identity
        get() = _identity ?: throw IllegalStateException("init() must be called first")

    override fun componentName(): String = COMPONENT_NAME

    override fun componentState(): JSONObject {
        return JSONObject().apply {
            put("identity", identity.toJson())
        }
    }

    override fun init(): ComponentInitStatus {
        synchronized(lock) {
            _identity = identityStorageManager.getIdentity().toModelObject()
        }

        return ComponentInitStatus.Success(componentName())
    }

    override fun tearDown() {}

    override fun toString(): String = identity.toString()

    fun update(identity: Identity, shouldTrackEvent: Boolean) {
        synchronized(lock) {
            _identity = identity
            namedRunnable(sdkExecutors.diskIO, "UpdateIdentityDb") {
                identityStorageManager.saveIdentity(identity.toRecord())
                // createIdentityEvent may return null, in which case nothing is tracked even when
                // shouldTrackEvent is true.
                if (shouldTrackEvent) {
                    identity.createIdentityEvent()?.track()
                }
            }
        }
    }

    /**
     * Builds the in-memory Identity from a stored record, adding this manager's registrationId and
     * a reference to the manager itself.
     */
    private fun IdentityRecord.toModelObject(): Identity =
        Identity(
            profileId,
            partyIdentificationName,
            partyIdentificationNumber,
            partyIdentificationType,
            attributes,
            registrationId,
            this@IdentityManager
        )

    companion object {
        private const val COMPONENT_NAME = "IdentityManager"
    }
}

package com.salesforce.marketingcloud.sfmcsdk.components.identity

import com.salesforce.marketingcloud.sfmcsdk.components.events.Event
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.IdentityEvent
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent
import org.json.JSONObject

@DslMarker
annotation class IdentityMarker

/**
 * The contact of this installation: profile id, party identification and attributes. [edit]
 * changes it through an [IdentityEditor] and hands the result to the [IdentityManager], which
 * stores it and announces it with an [IdentityEvent].
 */
class Identity internal constructor(
    val profileId: String?,
    val partyIdentificationName: String?,
    val partyIdentificationNumber: String?,
    val partyIdentificationType: String?,
    val attributes: Map<String, String>,
    val registrationId: String,
    private val manager: IdentityManager,
) {
    fun edit(block: IdentityEditor.() -> Unit) {
        val builder = Builder(this)
        IdentityEditor(builder).block()
        manager.update(builder.build(), shouldTrackEvent = true)
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("registrationId", registrationId)
        put("profileId", profileId)
        put("partyIdentificationName", partyIdentificationName)
        put("partyIdentificationNumber", partyIdentificationNumber)
        put("partyIdentificationType", partyIdentificationType)
        put("attributes", JSONObject(attributes))
    }

    internal fun createIdentityEvent(): Event? = object : Event("IdentityChanged", Category.IDENTITY) {
        override fun toSdkEvent(): SdkEvent = IdentityEvent(mapOf("identity" to toJson()))
    }

    override fun toString() = toJson().toString()

    class Builder internal constructor(private val identity: Identity) {
        var profileId: String? = identity.profileId; private set
        var partyIdentificationName: String? = identity.partyIdentificationName; private set
        var partyIdentificationNumber: String? = identity.partyIdentificationNumber; private set
        var partyIdentificationType: String? = identity.partyIdentificationType; private set
        private val attributes = identity.attributes.toMutableMap()

        fun setProfileId(value: String) { profileId = value }
        fun setPartyIdentificationName(value: String?) { partyIdentificationName = value }
        fun setPartyIdentificationNumber(value: String?) { partyIdentificationNumber = value }
        fun setPartyIdentificationType(value: String?) { partyIdentificationType = value }
        fun putAllAttributes(from: Map<String, String>) { attributes.putAll(from) }
        fun setAttributes(from: Map<String, String>) { attributes.clear(); attributes.putAll(from) }
        /** A null value removes the attribute. */
        fun putAttribute(key: String, value: String?) { if (value == null) attributes.remove(key) else attributes[key] = value }
        fun clearAllAttributes() = attributes.clear()
        fun clearAttribute(key: String) { attributes.remove(key) }
        fun clearAttributes(vararg keys: String) { keys.forEach { attributes.remove(it) } }
        fun clearAttributes(keys: List<String>) { keys.forEach { attributes.remove(it) } }

        internal fun build() = Identity(
            profileId, partyIdentificationName, partyIdentificationNumber, partyIdentificationType,
            attributes.toMap(), identity.registrationId, identity.manager,
        )
    }
}

/*
 * Exposes selected Identity.Builder fields as read-write properties that read and write the
 * builder directly, and hands out an AttributesEditor bound to the same builder, so attribute
 * edits land alongside these fields.
 */
package com.salesforce.marketingcloud.sfmcsdk.components.identity

/**
 * Editor for modifying identity members directly. Only profileId, party identification fields,
 * and attributes are exposed.
 */
@IdentityMarker
class IdentityEditor(internal val builder: Identity.Builder) {

    var profileId: String?
        get() = builder.profileId
        set(value) {
            // Assigning null is ignored and keeps the current profileId, whereas the party
            // identification setters pass null through to the builder.
            if (value != null) {
                builder.setProfileId(value)
            }
        }

    var partyIdentificationName: String?
        get() = builder.partyIdentificationName
        set(value) {
            builder.setPartyIdentificationName(value)
        }

    var partyIdentificationNumber: String?
        get() = builder.partyIdentificationNumber
        set(value) {
            builder.setPartyIdentificationNumber(value)
        }

    var partyIdentificationType: String?
        get() = builder.partyIdentificationType
        set(value) {
            builder.setPartyIdentificationType(value)
        }

    /** The [AttributesEditor] for this identity. */
    val attributes: AttributesEditor = AttributesEditor(builder)
}

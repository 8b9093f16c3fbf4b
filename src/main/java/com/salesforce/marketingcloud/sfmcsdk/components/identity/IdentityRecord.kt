package com.salesforce.marketingcloud.sfmcsdk.components.identity

/**
 * Storage form of an identity, where every field is optional and attributes default to an empty
 * map.
 */
data class IdentityRecord(
    val profileId: String? = null,
    val partyIdentificationName: String? = null,
    val partyIdentificationNumber: String? = null,
    val partyIdentificationType: String? = null,
    val attributes: Map<String, String> = mapOf()
)

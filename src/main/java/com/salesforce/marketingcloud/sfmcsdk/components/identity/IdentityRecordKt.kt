/*
 * Copies an Identity's profile, party identification fields and attributes into an IdentityRecord
 * for storage, leaving out registrationId.
 */
@file:JvmName("IdentityRecordKt")

package com.salesforce.marketingcloud.sfmcsdk.components.identity

fun Identity.toRecord(): IdentityRecord =
    IdentityRecord(
        profileId,
        partyIdentificationName,
        partyIdentificationNumber,
        partyIdentificationType,
        attributes
    )

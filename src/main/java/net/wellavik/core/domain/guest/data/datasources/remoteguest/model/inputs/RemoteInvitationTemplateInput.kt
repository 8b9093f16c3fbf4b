/*
 * Holds an invitation template's text, names and wedding details; only title, message and userName
 * are non-null.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.inputs

import com.google.gson.annotations.SerializedName

/**
 * Gson writes weddingDate and weddingLocation under those names and also reads them from date and
 * location.
 */
data class RemoteInvitationTemplateInput(
    val title: String,
    val message: String,
    val coverUrl: String?,
    val userName: String,
    val partnerName: String?,
    val eventId: Int?,
    @field:SerializedName(alternate = ["date"], value = "weddingDate")
    val weddingDate: Long?,
    @field:SerializedName(alternate = ["location"], value = "weddingLocation")
    val weddingLocation: String?,
    val vendorId: String?
)

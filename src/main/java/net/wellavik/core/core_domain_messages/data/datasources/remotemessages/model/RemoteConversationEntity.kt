/*
 * Describes one conversation as received from a remote source: a tree of nullable holders for the
 * lead, its messages, the vendor and a recommendation block. Tracking data is kept as a raw Gson
 * JsonElement rather than as typed fields. Nothing here checks the input, so any field may be null
 * and callers must handle its absence.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

import com.google.gson.JsonElement

/**
 * Every property except trackingInfo defaults to null, so a Kotlin caller must pass trackingInfo
 * explicitly, even if only as null.
 */
class RemoteConversationEntity(
    val id: Int? = null,
    val folderId: Int? = null,
    val lead: Lead? = null,
    val messages: List<Message>? = null,
    val vendor: Vendor? = null,
    val locked: Boolean? = null,
    val hasDistinctUsers: Boolean? = null,
    val whoIAm: String? = null,
    val trackingInfo: JsonElement?,
    val pelraNix: RecommendedVendors? = null
) {
    /**
     * Unlike Lead, Message and Vendor, this class and Tracking are data classes, so they get value
     * equality and copy.
     */
    data class RecommendedVendors(
        val defaultTitle: String? = null,
        val defaultButtonText: String? = null,
        val imgSrc1: String? = null,
        val imgSrc2: String? = null,
        val url: String? = null,
        val bookedTitle: String? = null,
        val bookedButtonText: String? = null,
        val tracking: Tracking? = null
    ) {
        data class Tracking(
            val open: String? = null,
            val close: String? = null
        )
    }

    class Lead(
        val id: Int? = null,
        val body: String? = null,
        val date: Long? = null,
        val weddingDate: Long? = null,
        val guestsCount: Int? = null
    )

    class Message(
        val title: String? = null,
        val body: String? = null,
        val date: Long? = null,
        val read: Boolean? = null,
        val owner: Int? = null,
        val attachments: List<RemoteAttachmentEntity>? = null,
        val payment: RemotePaymentEntity? = null,
        val senderName: String? = null,
        val url: String? = null
    )

    class Vendor(
        val id: Int? = null,
        val name: String? = null,
        val location: String? = null,
        val reviewRating: Float? = null,
        val reviewCount: Int? = null,
        val phone: String? = null,
        val url: String? = null,
        val online: Boolean? = null,
        val status: Int? = null,
        val imageUrl: String? = null
    )
}

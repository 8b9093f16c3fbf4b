/*
 * Immutable holders for one conversation: its lead, its messages, an optional vendor, raw tracking
 * JSON and an optional recommendation block. None of the classes have behavior, and the nested
 * types are used only through these fields.
 */
package net.wellavik.core.core_domain_messages.domain.entities

import com.google.gson.JsonElement

/**
 * Only id, folderId, lead, vendor and trackingInfo lack defaults. Callers must pass vendor and
 * trackingInfo explicitly, even when the value is null.
 */
class ConversationEntity(
    val id: Int,
    val folderId: Int,
    val lead: Lead,
    val locked: Boolean = false,
    val hasDistinctUsers: Boolean = false,
    val whoIAm: String = "",
    val messages: List<Message> = listOf(),
    val vendor: Vendor?,
    val trackingInfo: JsonElement?,
    val pelraNix: RecommendedVendors? = null
) {
    class Lead(
        val id: Int,
        val body: String,
        val date: Long,
        val weddingDate: Long,
        val guestsCount: Int?
    )

    /**
     * body is required and bodyHtml is optional, so plain text is always available. attachments
     * defaults to an empty list rather than null.
     */
    class Message(
        val title: String? = null,
        val body: String,
        val bodyHtml: String?,
        val date: Long,
        val read: Boolean = false,
        val owner: Int,
        val conversationId: Int? = null,
        val name: String? = null,
        val attachments: List<AttachmentEntity> = listOf(),
        val payment: PaymentEntity? = null,
        val avatar: AvatarEntity? = null,
        val senderName: String? = null,
        val url: String? = null
    )

    class Vendor(
        val id: Int,
        val name: String,
        val location: String?,
        val reviewRating: Float,
        val reviewCount: Int,
        val phone: String?,
        val url: String?,
        val online: Boolean,
        val status: Int,
        val imageUrl: String,
    )

    /**
     * Unlike its sibling classes, this is a data class, so it gets value equality and copy().
     * Every field defaults to null, so an empty instance is valid.
     */
    data class RecommendedVendors(
        val defaultTitle: String? = null,
        val defaultButtonText: String? = null,
        val imgSrc1: String? = null,
        val imgSrc2: String? = null,
        val url: String? = null,
        
        val bookedTitle: String? = null,
        val bookedButtonText: String? = null,
        
        // Objeto anidado para los campos de tracking, que pueden ser nulos
        val tracking: Tracking? = null
    ) {
        data class Tracking(
            val open: String? = null,
            val close: String? = null
        )
    }
}

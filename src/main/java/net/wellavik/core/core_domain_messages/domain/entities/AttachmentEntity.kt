package net.wellavik.core.core_domain_messages.domain.entities

import com.google.gson.annotations.SerializedName

/**
 * A file attached to a message. The attachment's "title" key is kept as its type (the chat stream
 * fills it from there too), so converting from or to the title-keyed models keeps it.
 */
class AttachmentEntity(
    val id: String,
    @SerializedName("title")
    val type: String,
    val url: String
)

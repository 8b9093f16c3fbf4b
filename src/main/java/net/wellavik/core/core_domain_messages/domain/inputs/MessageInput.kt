/*
 * Holds a message for a conversation, with optional attachment ids and traffic provider data.
 */
package net.wellavik.core.core_domain_messages.domain.inputs

class MessageInput(
    conversationId: Int,
    body: String,
    val attachmentIdList: List<String>?,
    val trafficProviderData: String?
) {
    val conversationId: Int

    val body: String

    /**
     * The conversation id and body are plain constructor parameters, so this block copies them
     * into the read-only properties.
     */
    init {
        this.conversationId = conversationId
        this.body = body
    }
}

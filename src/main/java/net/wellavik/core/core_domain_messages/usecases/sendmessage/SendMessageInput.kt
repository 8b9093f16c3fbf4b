/*
 * Carries a message for a conversation with optional attachment ids and traffic provider data,
 * kept through shrinking by @Keep.
 */
package net.wellavik.core.core_domain_messages.usecases.sendmessage

import androidx.annotation.Keep

@Keep
class SendMessageInput(
    conversationId: Int,
    body: String,
    val attachmentIdList: List<String>?,
    val trafficProviderData: String?
) {
    val conversationId: Int

    val body: String

    /**
     * Copies the plain constructor parameters into the read-only properties.
     */
    init {
        this.conversationId = conversationId
        this.body = body
    }
}

/*
 * Holds chat settings parsed by Gson, with a nested Concierge message record that carries an
 * Actor. Several keys accept a second spelling, so either form in the JSON fills the same field.
 * Every field is nullable and has no default, so callers must handle any that are missing.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

import com.google.gson.annotations.SerializedName

class RemoteChatEntity(
    val trigger: Boolean?,
    val showGlobe: Boolean?,
    val minTimeManuallyClosed: Int?,
    @SerializedName(value = "minTimeInBanquets", alternate = ["minTimeInBanquetes"]) val minTimeInBanquets: Int?,
    @SerializedName(value = "resetTimeInBanquets", alternate = ["resetTimeInBanquetes"]) val resetTimeInBanquets: Boolean?,
    val resetManuallyClosed: Boolean?,
    val concierge: Concierge?
) {
    /**
     * The counters numPending and numUnreadMsgUser stay null, not zero, when their keys are
     * absent.
     */
    class Concierge(
        val fromId: String?,
        val fromType: String?,
        val toId: String?,
        val toType: String?,
        val type: String?,
        @SerializedName(value = "itemId", alternate = ["idItem"]) val itemId: String?,
        val actor: Actor?,
        val body: String?,
        val published: String?,
        val publishedDate: String?,
        val publishedTime: String?,
        val ts: String?,
        @SerializedName(value = "conversationId", alternate = ["idConversation"]) val conversationId: String?,
        val id: String?,
        val url: String?,
        val landing: String?,
        val numPending: Int?,
        val numUnreadMsgUser: Int?,
        val conciergeTemplate: Int?
    )

    class Actor(
        val id: String?,
        val name: String?,
        val avatar: String?,
        val avatarSvg: String?,
        val type: String?
    )
}

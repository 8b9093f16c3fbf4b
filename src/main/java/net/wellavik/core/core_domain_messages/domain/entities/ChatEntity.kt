/*
 * Groups chat settings with an optional Concierge message, which may in turn reference an Actor.
 * No field has a default, so every constructor call must name each value, though all of them
 * accept null.
 */
package net.wellavik.core.core_domain_messages.domain.entities

class ChatEntity(
    val trigger: Boolean?,
    val showGlobe: Boolean?,
    val minTimeManuallyClosed: Int?,
    val minTimeInBanquets: Int?,
    val resetTimeInBanquets: Boolean?,
    val resetManuallyClosed: Boolean?,
    val concierge: Concierge?,
) {
    class Actor(
        val id: String?,
        val name: String?,
        val avatar: String?,
        val avatarSvg: String?,
        val type: String?,
    )

    /**
     * Dates, times and ts are kept as strings; only numPending, numUnreadMsgUser and
     * conciergeTemplate are numeric.
     */
    class Concierge(
        val fromId: String?,
        val fromType: String?,
        val toId: String?,
        val toType: String?,
        val type: String?,
        val itemId: String?,
        val actor: Actor?,
        val body: String?,
        val published: String?,
        val publishedDate: String?,
        val publishedTime: String?,
        val ts: String?,
        val conversationId: String?,
        val id: String?,
        val url: String?,
        val landing: String?,
        val numPending: Int?,
        val numUnreadMsgUser: Int?,
        val conciergeTemplate: Int?,
    )
}

/*
 * Inbox card extending CardData with a title, conversations and button, each nullable.
 */
package net.wellavik.data.network.models.homescreen

data class InboxCardData(
    val title: String?,
    val conversations: List<ConversationData>?,
    val button: LinkData?
) : CardData()

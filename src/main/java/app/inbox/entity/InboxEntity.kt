/*
 * Holds the mapped inbox card: title, conversation list, button and a GoogleAnalyticsEvent, each
 * nullable.
 */
package app.inbox.entity

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class InboxEntity(
    val title: String?,
    val conversations: List<ConversationEntity>?,
    val button: ButtonEntity?,
    val cardShowTracking: GoogleAnalyticsEvent?
)

/*
 * Carries only a pending-messages count, which may be null, unlike InboxEntity.
 */
package net.wellavik.core.core_domain_messages.domain.entities

class InboxStateEntity(
    val pendingMessages: Int?
)

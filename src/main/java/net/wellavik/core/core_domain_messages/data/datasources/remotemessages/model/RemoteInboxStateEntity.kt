/*
 * Carries only a nullable pending-message count that defaults to null.
 */
package net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model

class RemoteInboxStateEntity(
    val pendingMessages: Int? = null,
)

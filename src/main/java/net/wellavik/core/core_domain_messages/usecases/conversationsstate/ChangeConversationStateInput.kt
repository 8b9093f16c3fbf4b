package net.wellavik.core.core_domain_messages.usecases.conversationsstate

/** A conversation whose state (read, archived, deleted) a use case changes: its id and its folder. */
class ChangeConversationStateInput(val id: Int, val folderId: Int)

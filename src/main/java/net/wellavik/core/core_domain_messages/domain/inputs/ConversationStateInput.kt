package net.wellavik.core.core_domain_messages.domain.inputs

/** A conversation whose state (read, archived) changes: its id and the folder it is in. */
class ConversationStateInput(val id: Int, val folderId: Int)

package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.invitations

/**
 * Pairs a template id and name with the invitation it holds; all nullable.
 */
data class RemoteInvitationTemplateEntity(
    val id: Int? = null,
    val invitation: RemoteInvitationEntity? = null,
    val name: String? = null,
)

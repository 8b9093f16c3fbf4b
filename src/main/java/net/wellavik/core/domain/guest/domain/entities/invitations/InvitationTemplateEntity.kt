/*
 * A template pairs a nullable id and name with a default-empty InvitationEntity.
 */
package net.wellavik.core.domain.guest.domain.entities.invitations

data class InvitationTemplateEntity(
    val id: Int? = null,
    val name: String? = null,
    val invitation: InvitationEntity = InvitationEntity(),
)

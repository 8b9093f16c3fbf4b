/*
 * One contact with an id, a name, an online flag and an avatar, each of which may be null.
 */
package net.wellavik.data.network.models.homescreen

data class ContactData(
    val id: Long?,
    val name: String?,
    val online: Boolean?,
    val avatar: AvatarInboxData?,
)

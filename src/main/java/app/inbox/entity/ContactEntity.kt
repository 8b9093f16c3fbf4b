/*
 * Holds an inbox contact's id, name, online flag and avatar, all nullable.
 */
package app.inbox.entity

data class ContactEntity(
    val id: Long?,
    val name: String?,
    val online: Boolean?,
    val avatar: AvatarInboxEntity?
)

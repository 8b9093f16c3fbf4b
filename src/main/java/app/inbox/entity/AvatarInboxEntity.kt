/*
 * Holds an inbox avatar's photo URL, color hex and initial, all nullable.
 */
package app.inbox.entity

data class AvatarInboxEntity(
    val photoUrl: String?,
    val colorHex: String?,
    val initial: String?
)

/*
 * Adds the sender side and a mutable avatar URL to timestamped list items.
 */
package app.listitems

interface ChatMessage : TimestampedListItem {
    val isUserSender: Boolean
    var userAvatarUrl: String?
}

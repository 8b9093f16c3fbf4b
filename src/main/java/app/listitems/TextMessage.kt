/*
 * A plain text chat message, item type 2 by default, with sender, seen and online flags.
 */
package app.listitems

class TextMessage(

    override val itemType: Int = 2,

    override val timestamp: Long,

    override val isUserSender: Boolean,

    val hasBeenSeen: Boolean,

    override var userAvatarUrl: String? = null,

    val isUserOnline: Boolean,

    val senderName: String? = null,

    val message: String

) : ChatMessage

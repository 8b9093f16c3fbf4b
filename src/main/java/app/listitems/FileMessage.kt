/*
 * A chat message carrying a file name and attachment URL, item type 3 by default, with sender,
 * seen and online flags.
 */
package app.listitems

class FileMessage(

    override val itemType: Int = 3,

    override val timestamp: Long,

    override val isUserSender: Boolean,

    val hasBeenSeen: Boolean,

    override var userAvatarUrl: String? = null,

    val isUserOnline: Boolean,

    val senderName: String? = null,

    val fileName: String,

    val attachmentUrl: String

) : ChatMessage

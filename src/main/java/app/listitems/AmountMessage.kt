/*
 * A chat message showing an amount title and text, item type 5 by default, with sender, seen and
 * online flags.
 */
package app.listitems

class AmountMessage(

    override val itemType: Int = 5,

    override val timestamp: Long,

    override val isUserSender: Boolean,

    val hasBeenSeen: Boolean,

    override var userAvatarUrl: String? = null,

    val isUserOnline: Boolean,

    val senderName: String? = null,

    val amountTitle: String,

    val amountMessage: String

    ) : ChatMessage

/*
 * A chat message for a payment, item type 4 by default, holding conversation and payment ids, the
 * receiver, amount texts and a mutable action.
 */
package app.listitems

class PaymentMessage(

    override val itemType: Int = 4,

    override val timestamp: Long,

    override val isUserSender: Boolean,

    val hasBeenSeen: Boolean,

    override var userAvatarUrl: String? = null,

    val isUserOnline : Boolean,

    val senderName: String? = null,


    val amountMessage : String,
    var action : String?,
    val message : String,
    val conversationId : Int,
    val paymentId : Int,
    val receiverName: String,
    val formattedAmount: String

    ) : ChatMessage

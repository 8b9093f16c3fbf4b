package app.ui.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bravatec.android.lib.android.classes.helpers.html.HtmlHttpImageGetter
import com.bravatec.android.lib.android.classes.helpers.html.HtmlTextView
import com.bravatec.android.lib.android.extensions.color
import com.google.android.material.card.MaterialCardView
import databinding.AvatarBinding
import databinding.FooterBinding
import java.text.DateFormat
import java.util.Date
import res.ColorIds

/**
 * A conversation's text message: the sender's avatar, the message (HTML, its links handed to
 * [onMessageUrlClick]) in a bubble, and the footer (sender, time, seen).
 */
class MessageBubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), OnlineAvatar, MessageFooter {

    override val avatarBinding: AvatarBinding = AvatarBinding.inflate(LayoutInflater.from(context), this, true)

    private val column = LinearLayout(context).apply { orientation = VERTICAL }
    private val bubble = MaterialCardView(context)
    private val messageView = HtmlTextView(context)

    override val footerBinding: FooterBinding

    private var userOnline = false
    private var userSender = false

    /** Set before [message]: the message's links take the listener set when it is shown. */
    var onMessageUrlClick: ((String) -> Unit)? = null

    var message: String = ""
        set(value) {
            field = value
            messageView.setHtml(value, HtmlHttpImageGetter(messageView), onMessageUrlClick)
        }

    init {
        orientation = HORIZONTAL
        bubble.addView(messageView)
        column.addView(bubble)
        addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        footerBinding = FooterBinding.inflate(LayoutInflater.from(context), column, true)
        setUserSender(false)
    }

    override fun isOnlineEnabled() = userOnline

    fun setUserOnline(online: Boolean) {
        setOnlineStatus(online)
        userOnline = online
    }

    /** The user's own messages: primary bubble, light text; the other side's: surface bubble. */
    fun setUserSender(sender: Boolean) {
        bubble.setCardBackgroundColor(context.color(if (sender) ColorIds.primary else ColorIds.surface))
        messageView.setTextColor(context.color(if (sender) ColorIds.surface else ColorIds.textPrimary))
        setFooterColor(sender)
        userSender = sender
    }

    /** Read as "sender, message, time" (the user's own messages without a sender). */
    fun setupMessageContentDescription(message: String, userSender: Boolean, senderName: String?, timestamp: Long) {
        val time = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp))
        bubble.contentDescription = listOfNotNull(senderName.takeUnless { userSender }, messageView.text.toString().ifEmpty { message }, time)
            .joinToString(", ")
    }
}

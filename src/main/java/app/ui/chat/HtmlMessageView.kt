/*
 * Renders an HTML chat message as a bubble with avatar and footer, inflating its layout lazily
 * into itself. Its overrides forward to the OnlineAvatar, MessageFooter and HtmlMessageActions
 * defaults through explicit super calls, and avatarBinding and footerBinding hand those interfaces
 * their sub-views. Setting message renders the HTML into the message TextView, passing along the
 * current link handler. setUserSender moves and recolours the bubble and footer.
 */
package app.ui.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bravatec.android.lib.android.classes.helpers.html.HtmlHttpImageGetter
import com.bravatec.android.lib.android.extensions.color
import databinding.AvatarBinding
import databinding.ConsentAction
import databinding.FooterBinding
import java.util.Date
import messageactions.HtmlMessageActions
import res.ColorIds
import res.DimenRes

class HtmlMessageView
constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs),
    OnlineAvatar,
    MessageFooter,
    HtmlMessageActions {

    override val avatarBinding: AvatarBinding
        get() = binding.avatar

    override val footerBinding: FooterBinding
        get() = binding.footer

    // Read only when message is assigned, so set this first; changing it later does not affect
    // text already rendered.
    var onMessageUrlClick: ((String) -> Unit)? = null

    // Inflated into this view on first access; init reaches it through setUserSender.
    val binding: ConsentAction by lazy {
        ConsentAction.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    // The getter returns the TextView's displayed text; the string passed to the setter is not
    // stored.
    var message: String
        get() = binding.message.text.toString()
        set(value) {
            with(binding.message) {
                setHtml(
                    value,
                    HtmlHttpImageGetter(this),
                    onMessageUrlClick
                )
            }
        }

    private var userSender = false
    // Reported by isOnlineEnabled; false until setUserOnline runs.
    private var userOnline = false

    init {
        // Starts in the receiver style, biased left on the surface colour.
        setUserSender(false)
    }

    override fun setAvatarUrl(url: String?) {
        super<OnlineAvatar>.setAvatarUrl(url)
    }

    override fun setSenderName(name: String?) {
        super<MessageFooter>.setSenderName(name)
    }

    override fun setSeenStatus(seen: Boolean) {
        super<MessageFooter>.setSeenStatus(seen)
    }

    override fun setOnlineStatus(online: Boolean) {
        super<OnlineAvatar>.setOnlineStatus(online)
    }

    override fun isOnlineEnabled() = userOnline

    override fun setTimestamp(date: Date?) {
        super<MessageFooter>.setTimestamp(date)
    }

    override fun setFooterColor(sender: Boolean) {
        super<MessageFooter>.setFooterColor(sender)
    }

    override fun onHtmlMessageAction(
        source: HtmlMessageView,
        type: String,
        online: Boolean,
        logoUrl: String?,
        timerVerification: Long
    ) {
        super<HtmlMessageActions>.onHtmlMessageAction(source, type, online, logoUrl, timerVerification)
    }

    fun setUserOnline(online: Boolean) {
        setOnlineStatus(online)
        userOnline = online
    }

    fun setUserSender(sender: Boolean) {
        with(binding.bubble) {
            val constraints = ConstraintSet().apply {
                clone(this@HtmlMessageView)
                // Only the bubble's bias changes in the cloned set: 1f aligns it right for the
                // sender, and 0f aligns it left.
                setHorizontalBias(id, if (sender) 1f else 0f)
            }
            constraints.applyTo(this@HtmlMessageView)
            setCardBackgroundColor(context.color(if (sender) ColorIds.primary else ColorIds.surface))
            // Sender bubbles get zero elevation; others get bubbleElevation, in pixels.
            elevation = if (sender) 0f else context.resources.getDimension(DimenRes.bubbleElevation)
        }

        with(binding.message) {
            setTextColor(this@HtmlMessageView.context.color(if (sender) ColorIds.surface else ColorIds.textPrimary))
        }

        setFooterColor(sender)
        userSender = sender
    }
}

/*
 * Chat bubble view whose text, action button, avatar and footer all come from one lazily inflated
 * binding. Setters write straight into the bound widgets and getters read them back, so the view
 * keeps only the callbacks and two flags itself. setUserSender switches the bubble between the
 * info style and the normal style, and setUserOnline drives the online indicator and what
 * isOnlineEnabled reports. Construction applies the normal style, which inflates the binding at
 * once.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.accessibility2.TimestampAccessibility
import app.styleable.ColorRes
import app.styleable.DimenRes
import app.ui.chat.MessageFooter
import app.ui.chat.OnlineAvatar
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.classes.helpers.html.HtmlHttpImageGetter
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ChatMessageBinding

/**
 * Use this custom view to display simple chat messages.
 */
class ChatMessageView(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs),
    OnlineAvatar,
    MessageFooter,
    TimestampAccessibility {

    val binding by lazy { createBinding(context, this) }

    /**
     * Avatar and footer bindings are views inside the main binding, so reading either inflates it
     * first.
     */
    override val avatarBinding by lazy { createAvatarBinding(this) }

    override val footerBinding by lazy { createFooterBinding(this) }

    /**
     * A null value hides the button; the getter still returns a string, the button's current text,
     * never null.
     */
    var action: String?
        set(value) {
            binding.actionButton.apply {
                setText(value)
                visibleOrGone(value != null)
            }
        }
        get() = binding.actionButton.text.toString()

    var amountMessage: String
        set(value) = binding.amountMessage.setText(value)
        get() = binding.amountMessage.text.toString()

    /**
     * Sets the text as html.
     * @see [HtmlHttpImageGetter]
     */
    var message: String
        set(value) = binding.message.run {
            // The current onMessageUrlClick is handed over when the message is set, so assign the
            // callback before the message.
            setHtml(value, HtmlHttpImageGetter(this), onMessageUrlClick)
        }
        get() = binding.message.text.toString()

    var onActionButtonClick: (() -> Unit)? = null
        set(value) {
            value?.let { click ->
                binding.run {
                    // With accessibility on, the whole bubble takes the click instead of the
                    // button; this is checked only when the callback is assigned. Assigning null
                    // installs no listener and leaves any earlier one in place.
                    if (root.context?.isAccessibilityEnabled() == true) {
                        bubble.setSafeOnClickListener { click.invoke() }
                    } else {
                        actionButton.setSafeOnClickListener { click.invoke() }
                    }
                }
            }

            field = value
        }

    var onMessageUrlClick: ((String) -> Unit)? = null

    init {
        setUserSender(false)
    }

    fun setUserSender(isInfo: Boolean) {
        binding.bubble.apply {
            // For example, true gives the accent background, zero elevation and surface-colored
            // text; false gives the surface background, the cardElevation dimension and
            // textPrimary text.
            setCardBackgroundColor(context.color(ColorRes.accent.takeIf { isInfo } ?: ColorRes.surface))
            elevation = 0F.takeIf { isInfo } ?: resources.getDimension(DimenRes.cardElevation)
        }
        binding.message.setTextColor(context.color(ColorRes.surface.takeIf { isInfo } ?: ColorRes.textPrimary))
        setFooterColor(isInfo)
        userSender = isInfo
    }

    private var userOnline = false

    fun setUserOnline(isUserActive: Boolean) {
        // Also recorded so isOnlineEnabled reports the last value passed here.
        setOnlineStatus(isUserActive)
        userOnline = isUserActive
    }

    override fun isOnlineEnabled(): Boolean = userOnline

    /**
     * Declared after the init block, so this initializer runs after init's setUserSender(false)
     * and sets the flag to false again.
     */
    private var userSender = false

    companion object {

        private fun createBinding(context: Context, view: ChatMessageView) =
            ChatMessageBinding.inflate(LayoutInflater.from(context), view)

        private fun createAvatarBinding(view: ChatMessageView) = view.binding.avatar

        private fun createFooterBinding(view: ChatMessageView) = view.binding.footer
    }
}

/*
 * Renders a file attachment as a chat bubble with avatar and footer, inflating its layout lazily
 * into itself. It implements the avatar, footer and file-action interfaces, and each override
 * forwards to that interface's default through an explicit super call. The interfaces reach their
 * views through the avatarBinding and footerBinding getters. setUserSender restyles the bubble for
 * the sending or receiving side. setUserOnline both forwards the status and records the flag that
 * isOnlineEnabled reports.
 */
package app.ui.chat

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.AvatarBinding
import databinding.CityAutoCompleteAdapter
import databinding.FooterBinding
import java.util.Date
import messageactions.FileMessageActions
import res.ColorIds
import res.DimenRes

class FileMessageView
constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs),
    OnlineAvatar,
    MessageFooter,
    FileMessageActions {

    override val avatarBinding: AvatarBinding
        get() = binding.avatar

    override val footerBinding: FooterBinding
        get() = binding.footer

    // Inflated with this view as parent on first access; init triggers it through setUserSender,
    // so the layout exists once construction ends.
    val binding: CityAutoCompleteAdapter by lazy {
        CityAutoCompleteAdapter.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    // Reads the file name back from the TextView itself; no separate copy is kept.
    var fileName: String
        get() = binding.fileName.text.toString()
        set(value) {
            binding.fileName.text = value
        }

    // Read by isOnlineEnabled; false until setUserOnline is called.
    private var userOnline = false
    private var userSender = false

    init {
        // Starts in the receiver style: bubble biased left, surface background, raised elevation.
        setUserSender(false)
        with(binding.fileName) {
            // OR keeps any existing paint flags and adds underlining.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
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

    override fun onMessageAction(
        source: FileMessageView,
        type: String,
        online: Boolean,
        logoUrl: String?,
        timerVerification: Long
    ) {
        super<FileMessageActions>.onMessageAction(source, type, online, logoUrl, timerVerification)
    }

    override fun setFooterColor(sender: Boolean) {
        super<MessageFooter>.setFooterColor(sender)
    }

    fun setUserOnline(online: Boolean) {
        // Forwards to the avatar first, then stores the value for isOnlineEnabled.
        setOnlineStatus(online)
        userOnline = online
    }

    fun setUserSender(sender: Boolean) {
        with(binding.bubble) {
            // Cloning copies this layout's current constraints, so only the bubble's horizontal
            // bias changes; id comes from the enclosing with, so it is the bubble's. For example,
            // sender=true sets bias 1f and pushes the bubble to the right edge, while false sets
            // 0f and keeps it left.
            val constraints = ConstraintSet().apply {
                clone(this@FileMessageView)
                setHorizontalBias(id, if (sender) 1f else 0f)
            }
            constraints.applyTo(this@FileMessageView)
            setCardBackgroundColor(context.color(if (sender) ColorIds.primary else ColorIds.surface))
            // getDimension returns pixels; sender bubbles are flat, and others use the
            // bubbleElevation dimension.
            elevation = if (sender) 0f else context.resources.getDimension(DimenRes.bubbleElevation)
        }

        with(binding.iconCard) {
            setCardBackgroundColor(
                this@FileMessageView.context.color(if (sender) ColorIds.primaryContainer else ColorIds.iconContainer)
            )
        }

        with(binding.fileIcon) {
            setColorFilter(this@FileMessageView.context.color(if (sender) ColorIds.primary else ColorIds.iconTint))
        }

        with(binding.fileName) {
            setTextColor(this@FileMessageView.context.color(if (sender) ColorIds.surface else ColorIds.textPrimary))
        }

        setFooterColor(sender)
        userSender = sender
    }

    // The url is captured when this is called; with a null listener the click still registers but
    // does nothing.
    fun setAttachmentClickListener(listener: ((String) -> Unit)?, url: String) {
        with(binding.bubble) {
            setSafeOnClickListener { listener?.invoke(url) }
        }
    }
}

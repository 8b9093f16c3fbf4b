/*
 * Shared footer behaviour for chat message views. An implementor supplies its Context and footer
 * binding, and the default methods colour and fill the sender name, short time and seen marker.
 * Each setter hides its view when given null or false.
 */
package app.ui.chat

import android.content.Context
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.FooterBinding
import designsystem.ColorIds
import java.text.DateFormat
import java.util.Date
import java.util.Locale

interface MessageFooter {

    fun getContext(): Context

    val footerBinding: FooterBinding

    fun setFooterColor(isUserSender: Boolean) {
        // The sender's own messages use userSenderColor, and all others fall back to defaultColor.
        // The same colour goes to the name, the time text and the seen icon's tint.
        val color = getContext().color(
            (if (isUserSender) ColorIds.userSenderColor else null)
                ?: ColorIds.defaultColor
        )
        footerBinding.let {
            it.senderName.setTextColor(color)
            it.timestamp.setTextColor(color)
            it.seen.setColorFilter(color)
        }
    }

    fun setSeenStatus(hasBeenSeen: Boolean) {
        with(footerBinding.seen) {
            visibleOrGone(hasBeenSeen)
        }
    }

    fun setSenderName(senderName: String?) {
        footerBinding.let {
            it.senderName.visibleOrGone(senderName != null)
            it.senderName.text = senderName
        }
    }

    fun setTimestamp(date: Date?) {
        footerBinding.timestamp.visibleOrGone(date != null)
        // With a null date the view is hidden but keeps its previous text.
        if (date != null) {
            footerBinding.timestamp.text = DateFormat
                .getTimeInstance(DateFormat.SHORT, Locale.getDefault())
                .format(date)
        }
    }
}

package messageactions

import app.ui.chat.HtmlMessageView

/**
 * Actions on an HTML chat message, as FileMessageActions are on a file message. The tree holds no
 * caller and no body for it, so it does nothing.
 */
interface HtmlMessageActions {
    fun onHtmlMessageAction(source: HtmlMessageView, type: String, online: Boolean, logoUrl: String?, timerVerification: Long) = Unit
}

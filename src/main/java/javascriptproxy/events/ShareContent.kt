/*
 * Event that asks to share text, with an optional dialog title and subject.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * textToShare has no default and can't be null, so decoding fails without it.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShareContent")
data class ShareContent(
    val textToShare: String,
    val dialogTitle: String?,
    val subject: String?
): JavascriptProxyEvent2

/*
 * Models one message section: a title, an optional button, a pending-messages notice and a list of
 * messages. hasMessages and isValidResponse let callers decide whether to show the section. Each
 * Message turns its epoch-seconds timestamp into a short date-time string in the device's default
 * locale and time zone.
 */
package net.wellavik.launcher.presentation.screens.providers.messages.model

import androidx.annotation.Keep
import java.text.DateFormat
import java.util.Date
import net.wellavik.launcher.models.Link

@Keep
class MessageGroup(
    val sectionTitle: String?,
    val hasPendingMessages: Boolean?,
    val button: Link?,
    val pendingMessages: PendingMessages?,
    val items: List<Message>?
) {

    val hasMessages: Boolean
        get() = items.isNullOrEmpty().not()

    /**
     * Only the title and button are checked here; items and pendingMessages may still be null.
     */
    fun isValidResponse() = sectionTitle.isNullOrEmpty().not() && button != null

    @Keep
    class Message(
        val id: Int? = null,
        val status: String? = null,
        val url: String? = null,
        val image: String? = null,
        val vendor: String? = null,
        val timestamp: Long? = null,
        val subject: String? = null,
        val text: String? = null,
        var sectionTitle: String? = null,
        var buttonTitle: String? = null,
        var buttonUrl: String? = null,
        val date: String? = null
    ) {
        // The timestamp is given in seconds
        val dateFromTimestamp: String?
            get() = timestamp?.let {
                // Date takes milliseconds, so seconds are multiplied by 1000; for example, a
                // timestamp of 60 becomes 60000 ms.
                val date = Date(it * 1000)
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date)
            }
    }

    @Keep
    class PendingMessages(
        val title: String?,
        val link: String?
    )
}

package app.accessibility2

import java.text.DateFormat
import java.util.Date
import java.util.Locale
import views.ChatMessageView
import app.resources.ResourceDefaults
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo

interface TimestampAccessibility {

    /**
     * Sets custom description for ChatMessageView
     * @param amount value to be indicated
     * @param message content
     * @param timestamp value to be displayed as the time parameter
     */
    fun ChatMessageView.setMessageDescription(amount: String, message: String, timestamp: Long) {
        binding.leftText.let {
            // Placeholders fill in order: amount, message, then the time in short style for the
            // current default locale. The timestamp is epoch milliseconds, as Date expects.
            it.contentDescription = it.resources.getString(
                ResourceDefaults.messageDescription,
                amount,
                message,
                DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
                    .format(
                        Date(timestamp)
                    )
            )
            it.changeAccessibilityInfo(it.resources.getString(ResourceDefaults.messageAction))
        }
    }
}

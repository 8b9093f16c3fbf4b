package app.ui.chat

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.bravatec.android.lib.android.extensions.visibleOrGone

/**
 * A conversation's neutral message (neither side's bubble): an event's title, its date and guest
 * count, and a message.
 */
class MessageNeutralView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val eventView = TextView(context)
    private val messageView = TextView(context)

    var title: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    /** The event's date as the API words it; null hides it with the guest count. */
    var eventDate: String? = null
        set(value) {
            field = value
            showEvent()
        }

    var guestsCount: Int? = null
        set(value) {
            field = value
            showEvent()
        }

    var message: String
        get() = messageView.text.toString()
        set(value) {
            messageView.text = value
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        listOf(titleView, eventView, messageView).forEach(::addView)
        showEvent()
    }

    private fun showEvent() {
        eventView.text = listOfNotNull(eventDate, guestsCount?.toString()).joinToString(" · ")
        eventView.visibleOrGone(eventDate != null || guestsCount != null)
    }
}

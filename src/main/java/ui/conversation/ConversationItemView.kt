package ui.conversation

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormat
import java.util.Date

/**
 * One conversation row of the inbox list: contact name and initial, last message, date, message
 * counts, reminder, online mark and, in edit mode, the selection box.
 */
class ConversationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class EditMode { HIDDEN, SHOWN, SELECTED }

    class Avatar(val url: String?, val colorHex: String?, val initial: String?)

    private val selection = CheckBox(context).apply { isClickable = false; isFocusable = false; visibility = GONE }
    private val initialView = TextView(context)
    private val nameView = TextView(context)
    private val messageView = TextView(context)
    private val dateView = TextView(context)
    private val countView = TextView(context)
    private val reminderView = TextView(context)

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            addView(selection)
            addView(initialView)
            addView(nameView)
            addView(dateView)
        })
        addView(messageView)
        addView(countView)
        addView(reminderView)
    }

    var editMode: EditMode = EditMode.HIDDEN
        set(value) {
            field = value
            selection.visibility = if (value == EditMode.HIDDEN) GONE else VISIBLE
            selection.isChecked = value == EditMode.SELECTED
        }

    var avatar: Avatar? = null
        set(value) {
            field = value
            initialView.text = value?.initial.orEmpty()
        }

    var name: String
        get() = nameView.text.toString()
        set(value) { nameView.text = value }

    var message: String
        get() = messageView.text.toString()
        set(value) { messageView.text = value }

    var date: Date? = null
        set(value) {
            field = value
            dateView.text = value?.let { DateFormat.getDateInstance(DateFormat.SHORT).format(it) }.orEmpty()
        }

    var online: Boolean = false

    var reminder: String
        get() = reminderView.text.toString()
        set(value) {
            reminderView.text = value
            reminderView.visibility = if (value.isEmpty()) GONE else VISIBLE
        }

    var messageCount: Int = 0
        set(value) { field = value; showCounts() }

    var unreadMessageCount: Int = 0
        set(value) { field = value; showCounts() }

    private fun showCounts() {
        countView.text = if (unreadMessageCount > 0) unreadMessageCount.toString() else messageCount.toString()
    }
}

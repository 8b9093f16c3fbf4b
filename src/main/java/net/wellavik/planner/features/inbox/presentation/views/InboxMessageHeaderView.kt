package net.wellavik.planner.features.inbox.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The inbox list's header: the number of messages and the new-message action, which may be shown,
 * disabled or hidden.
 */
class InboxMessageHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    enum class ActionState { ENABLED, DISABLED, HIDDEN }

    private val countView = TextView(context)
    private val actionView = Button(context)

    var onNewMessageClick: (() -> Unit)? = null

    var numMessages: Int = 0
        set(value) {
            field = value
            countView.text = value.toString()
        }

    var actionState: ActionState = ActionState.HIDDEN
        set(value) {
            field = value
            actionView.visibility = if (value == ActionState.HIDDEN) GONE else VISIBLE
            actionView.isEnabled = value == ActionState.ENABLED
        }

    init {
        addView(countView)
        addView(actionView)
        actionView.setOnClickListener { onNewMessageClick?.invoke() }
        actionState = ActionState.HIDDEN
    }
}

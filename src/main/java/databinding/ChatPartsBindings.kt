package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/*
 * View bindings of the conversation screen's parts: res/layout/chat_avatar.xml, chat_footer.xml,
 * inbox_conversation_state.xml, message_input.xml and message_presets.xml (the last three merge
 * into the view that inflates them).
 */

class AvatarBinding private constructor(private val rootView: View, val image: ImageView, val online: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = AvatarBinding(view, view.findViewById(R.id.chat_avatar_image), view.findViewById(R.id.chat_avatar_online))

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.chat_avatar, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

class FooterBinding private constructor(
    private val rootView: View,
    val senderName: TextView,
    val timestamp: TextView,
    val seen: ImageView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FooterBinding(
            view,
            view.findViewById(R.id.chat_footer_sender_name),
            view.findViewById(R.id.chat_footer_timestamp),
            view.findViewById(R.id.chat_footer_seen)
        )

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.chat_footer, parent, false).also { if (attachToParent) parent?.addView(it) })
    }
}

class InboxConversationStateBinding private constructor(
    private val rootView: View,
    val bookingState: BookingState,
    val bookingActions: BookingActions
) : ViewBinding {
    override fun getRoot(): View = rootView

    class BookingState(val root: View, val state: TextView, val stateIcon: ImageView)

    class BookingActions(val root: View, val markAsBooked: Button, val notAGoodFit: Button)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): InboxConversationStateBinding {
            inflater.inflate(R.layout.inbox_conversation_state, parent, attachToParent)
            return InboxConversationStateBinding(
                parent,
                BookingState(parent.findViewById(R.id.booking_state), parent.findViewById(R.id.booking_state_text), parent.findViewById(R.id.booking_state_icon)),
                BookingActions(parent.findViewById(R.id.booking_actions), parent.findViewById(R.id.booking_mark_as_booked), parent.findViewById(R.id.booking_not_a_good_fit))
            )
        }
    }
}

class MessageInputBinding private constructor(
    private val rootView: View,
    val messageInput: EditText,
    val attachFile: ImageView,
    val sendMessageContainer: FrameLayout,
    val sendMessageButton: Button,
    val sendMessageIcon: ImageView,
    val sendMessageLoading: ProgressBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): MessageInputBinding {
            inflater.inflate(R.layout.message_input, parent, attachToParent)
            return MessageInputBinding(
                parent,
                parent.findViewById(R.id.message_input_text),
                parent.findViewById(R.id.message_input_attach_file),
                parent.findViewById(R.id.message_input_send_container),
                parent.findViewById(R.id.message_input_send_button),
                parent.findViewById(R.id.message_input_send_icon),
                parent.findViewById(R.id.message_input_send_loading)
            )
        }
    }
}

class MessagePresetsBinding private constructor(private val rootView: View, val notReadyYet: Button, val notInterested: Button) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): MessagePresetsBinding {
            inflater.inflate(R.layout.message_presets, parent, attachToParent)
            return MessagePresetsBinding(parent, parent.findViewById(R.id.message_presets_not_ready_yet), parent.findViewById(R.id.message_presets_not_interested))
        }
    }
}

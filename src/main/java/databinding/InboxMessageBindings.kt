package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.android.classes.helpers.html.HtmlTextView
import com.google.android.material.card.MaterialCardView
import net.wellavik.launcher.R

/*
 * View bindings of the conversation screen's message views; each layout is a <merge> inflated into
 * the view that binds it.
 */

/** res/layout/chat_message.xml: a message with an amount and an action button. */
class ChatMessageBinding private constructor(
    private val rootView: ViewGroup,
    val avatar: AvatarBinding,
    val bubble: MaterialCardView,
    val leftText: TextView,
    val amountMessage: TextView,
    val message: HtmlTextView,
    val actionButton: Button,
    val footer: FooterBinding,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ChatMessageBinding {
            inflater.inflate(R.layout.chat_message, parent)
            return ChatMessageBinding(
                parent,
                AvatarBinding.bind(parent.findViewById(R.id.chat_message_avatar)),
                parent.findViewById(R.id.chat_message_bubble),
                parent.findViewById(R.id.chat_message_left_text),
                parent.findViewById(R.id.chat_message_amount),
                parent.findViewById(R.id.chat_message_text),
                parent.findViewById(R.id.chat_message_action),
                FooterBinding.bind(parent.findViewById(R.id.chat_message_footer)),
            )
        }
    }
}

/** res/layout/amount_card.xml: an amount with its title. */
class AmountCardBinding private constructor(
    private val rootView: ViewGroup,
    val amountText: View,
    val amountTitle: TextView,
    val amountMessage: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AmountCardBinding {
            inflater.inflate(R.layout.amount_card, parent)
            return AmountCardBinding(
                parent,
                parent.findViewById(R.id.amount_card_text),
                parent.findViewById(R.id.amount_card_title),
                parent.findViewById(R.id.amount_card_message),
            )
        }
    }
}

/** res/layout/file_message.xml: a message carrying a file. */
class CityAutoCompleteAdapter private constructor(
    private val rootView: ViewGroup,
    val avatar: AvatarBinding,
    val bubble: MaterialCardView,
    val iconCard: MaterialCardView,
    val fileIcon: ImageView,
    val fileName: TextView,
    val footer: FooterBinding,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): CityAutoCompleteAdapter {
            inflater.inflate(R.layout.file_message, parent)
            return CityAutoCompleteAdapter(
                parent,
                AvatarBinding.bind(parent.findViewById(R.id.file_message_avatar)),
                parent.findViewById(R.id.file_message_bubble),
                parent.findViewById(R.id.file_message_icon_card),
                parent.findViewById(R.id.file_message_icon),
                parent.findViewById(R.id.file_message_name),
                FooterBinding.bind(parent.findViewById(R.id.file_message_footer)),
            )
        }
    }
}

/** res/layout/file_progress.xml: a file being uploaded, its progress, failure and cancel button. */
class FileProgressBinding private constructor(
    private val rootView: ViewGroup,
    val fileName: TextView,
    val progress: ProgressBar,
    val error: View,
    val cancel: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FileProgressBinding {
            inflater.inflate(R.layout.file_progress, parent)
            return FileProgressBinding(
                parent,
                parent.findViewById(R.id.file_progress_name),
                parent.findViewById(R.id.file_progress_bar),
                parent.findViewById(R.id.file_progress_error),
                parent.findViewById(R.id.file_progress_cancel),
            )
        }
    }
}

/** res/layout/inbox_conversation.xml: the conversation screen. */
internal class InboxConversationBinding private constructor(
    private val rootView: View,
    val toolbar: com.google.android.material.appbar.MaterialToolbar,
    val messages: androidx.recyclerview.widget.RecyclerView,
    val loading: ProgressBar,
    val attachments: androidx.recyclerview.widget.RecyclerView,
    val messageInput: net.wellavik.planner.features.inbox.presentation.views.MessageInputView,
    val recommendationsBanner: net.wellavik.planner.features.inbox.presentation.views.RecommendationsBannerView,
    val bookingState: net.wellavik.planner.features.inbox.presentation.views.InboxConversationStateView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): InboxConversationBinding {
            val view = inflater.inflate(R.layout.inbox_conversation, parent, false)
            if (attachToParent) parent?.addView(view)
            return InboxConversationBinding(
                view,
                view.findViewById(R.id.inbox_conversation_toolbar),
                view.findViewById(R.id.inbox_conversation_messages),
                view.findViewById(R.id.inbox_conversation_loading),
                view.findViewById(R.id.inbox_conversation_attachments),
                view.findViewById(R.id.inbox_conversation_input),
                view.findViewById(R.id.inbox_conversation_recommendations_banner),
                view.findViewById(R.id.inbox_conversation_booking_state),
            )
        }
    }
}

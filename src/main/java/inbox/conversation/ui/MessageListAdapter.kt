/*
 * Renders a conversation's chat items in one RecyclerView. Each item's itemType picks the row
 * kind, and a row is bound only when the item casts to the type that row expects. addItems appends
 * items, keeps the optional policy item last, redraws every row and can scroll to the end. Margins
 * come from a dimension read lazily through the RecyclerView captured on attach. Link taps and
 * payment action taps go to the onLinkClick and onActionClick callbacks.
 */
package inbox.conversation.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import android.content.Context
import app.listitems.AmountMessage
import app.listitems.ChatItem
import app.listitems.ChatMessage
import app.listitems.ClickableListItem
import app.listitems.FileMessage
import app.listitems.PaymentMessage
import app.listitems.TextMessage
import app.listitems.TimedEventItem
import app.listitems.TimestampItem
import app.listitems.TimestampedListItem
import app.styleable.DimenRes
import app.styleable.InboxResources
import app.styleable.Layout
import app.styleable.Style
import app.ui.chat.MessageNeutralView
import app.ui.chat.FileMessageView
import app.ui.chat.MessageBubbleView
import app.ui.common.UnknownViewHolder
import app.ui.header.DateHeaderView
import chatactions.ActionClickHandler
import java.util.Date
import views.AmountCardView
import views.ChatMessageView

/**
 * When messageItemPolicy is set, addItems keeps it as the last row.
 */
class MessageListAdapter(
    private val itemList: MutableList<ChatItem> = mutableListOf(),
    private val messageItemPolicy: ClickableListItem? = null
) : Adapter<ViewHolder>() {
    /**
     * These values must match what each ChatItem reports as itemType. Any other value gets an
     * UnknownViewHolder, which onBindViewHolder never binds.
     */
    companion object {
        private const val TYPE_DATE_HEADER = 0
        private const val TYPE_NEUTRAL_MESSAGE = 1
        private const val TYPE_TEXT_MESSAGE = 2
        private const val TYPE_MEDIA_MESSAGE = 3
        private const val TYPE_ACTION_MESSAGE = 4
        private const val TYPE_AMOUNT_MESSAGE = 5
        private const val TYPE_LINK_NOTICE = 6
    }

    /**
     * Read at bind time and stored in the row's view, so a callback set later only reaches rows
     * bound after that.
     */
    var onLinkClick: ((String) -> Unit)? = null

    /**
     * Unlike onLinkClick, this is read when the button is tapped, so replacing it also affects
     * rows already shown.
     */
    var onActionClick: ActionClickHandler<Int, Int, String, String, Unit>? = null

    /**
     * Resolved once, on first use. If it is read before onAttachedToRecyclerView, it resolves to 0
     * and keeps that value.
     */
    private val horizontalMargin by lazy {
        recyclerView?.context?.resources?.getDimension(DimenRes.messageListMargin)?.toInt() ?: 0
    }
    /**
     * Integer half of the horizontal margin, e.g. 15 px gives 7.
     */
    private val verticalMargin by lazy { horizontalMargin / 2 }

    private var recyclerView: RecyclerView? = null

    override fun getItemCount() = itemList.size

    override fun getItemViewType(position: Int): Int = itemList[position].itemType

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Layout params are set once per holder, so recycled rows keep them. Neutral and amount rows
     * use margins, and bubble, file and action rows use inner padding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
        TYPE_DATE_HEADER -> DateHeaderView(parent.context)
        TYPE_NEUTRAL_MESSAGE -> NeutralMessageViewHolder(
            MessageNeutralView(parent.context).apply { applyItemMargins(isFirstItem = true) }
        )
        TYPE_TEXT_MESSAGE -> TextMessageViewHolder(
            MessageBubbleView(parent.context).apply { applyContainerPadding() }
        )
        TYPE_MEDIA_MESSAGE -> FileMessageViewHolder(
            FileMessageView(parent.context).apply { applyContainerPadding() }
        )
        TYPE_ACTION_MESSAGE -> ActionMessageViewHolder(
            ChatMessageView(parent.context).apply { applyContainerPadding() }
        )
        TYPE_AMOUNT_MESSAGE -> AmountMessageViewHolder(
            AmountCardView(parent.context).apply { applyItemMargins(isFirstItem = false) }
        )
        TYPE_LINK_NOTICE -> LinkNoticeViewHolder(parent.context)
        else -> UnknownViewHolder(
            LayoutInflater.from(parent.context).inflate(Layout.unknownItem, parent, false)
        )
    }

    /**
     * A failed cast leaves the row unbound rather than throwing.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemList[position]
        when (holder) {
            is DateHeaderView -> bindDateHeader(holder, item)
            is NeutralMessageViewHolder -> (item as? TimedEventItem)?.run(holder::bind)
            is TextMessageViewHolder -> (item as? TextMessage)?.run(holder::bind)
            is FileMessageViewHolder -> (item as? FileMessage)?.run(holder::bind)
            is ActionMessageViewHolder -> (item as? PaymentMessage)?.run(holder::bind)
            is AmountMessageViewHolder -> (item as? AmountMessage)?.run(holder::bind)
            is LinkNoticeViewHolder -> (item as? ClickableListItem)?.run(holder::bind)
        }
    }

    /** Drops every row, so a conversation loaded again shows its messages once. */
    fun clearItems() = itemList.clear()

    /**
     * Appends without removing duplicates, then redraws every row and, by default, scrolls to the
     * last row.
     */
    fun addItems(items: List<ChatItem>, scrollToBottom: Boolean = true) {
        itemList.addAll(items)

        // The policy item is always moved to the end of the list
        messageItemPolicy?.also { policy ->
            itemList.remove(policy)
            itemList.add(policy)
        }
        notifyDataSetChanged()

        if (scrollToBottom) {
            scrollToBottom()
        }
    }

    /**
     * Returns the earliest TimestampedListItem in list order, or null when there is none.
     */
    fun findLastSpecialItem(): TimestampedListItem? = itemList
        .filterIsInstance<TimestampedListItem>()
        .firstOrNull()

    fun findFirstPendingItem(): ChatMessage? = getPendingItems().firstOrNull()

    /**
     * Messages not sent by the user, in list order; findFirstPendingItem takes the first of these.
     */
    fun getPendingItems(): List<ChatMessage> = itemList
        .filterIsInstance<ChatMessage>()
        .filter { !it.isUserSender }

    private fun bindDateHeader(holder: DateHeaderView, item: ChatItem) {
        // An item that is not a TimestampItem binds the header with null.
        holder.bind((item as? TimestampItem)?.timestamp?.let(::Date))
    }

    private fun scrollToBottom() {
        recyclerView?.scrollToPosition(itemList.lastIndex)
    }

    /**
     * Full width and wrapped height, with the top margin dropped for isFirstItem. For example, a
     * 16 px margin gives 16, 0, 16, 8.
     */
    private fun ViewGroup.applyItemMargins(
        isFirstItem: Boolean
    ) {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(
                horizontalMargin,
                verticalMargin.takeUnless { isFirstItem } ?: 0,
                horizontalMargin,
                verticalMargin
            )
        }
    }

    private fun ViewGroup.applyContainerPadding() {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        // Lets child views draw into the padding instead of being clipped at it.
        clipToPadding = false
    }

    inner class FileMessageViewHolder(itemView: FileMessageView) : ViewHolder(itemView) {
        fun bind(item: FileMessage) {
            (itemView as? FileMessageView)?.apply {
                setUserSender(item.isUserSender)
                setTimestamp(Date(item.timestamp))
                setSeenStatus(item.hasBeenSeen)
                setUserOnline(item.isUserOnline)
                // Assigned first because the content description call below reads fileName back
                // from the view.
                fileName = item.fileName
                setAvatarUrl(item.userAvatarUrl)
                setSenderName(item.senderName)
                setAttachmentClickListener(this@MessageListAdapter.onLinkClick, item.attachmentUrl)
                this.setupFileContentDescription(fileName, item.isUserSender, item.senderName, item.timestamp)
            }
        }
    }

    inner class TextMessageViewHolder(itemView: MessageBubbleView) : ViewHolder(itemView) {
        fun bind(item: TextMessage) {
            (itemView as MessageBubbleView).apply {
                setUserSender(item.isUserSender)
                setTimestamp(Date(item.timestamp))
                setSeenStatus(item.hasBeenSeen)
                setUserOnline(item.isUserOnline)
                onMessageUrlClick = this@MessageListAdapter.onLinkClick
                message = item.message
                setAvatarUrl(item.userAvatarUrl)
                setSenderName(item.senderName)
                this.setupMessageContentDescription(item.message, item.isUserSender, item.senderName, item.timestamp)
            }
        }
    }

    inner class NeutralMessageViewHolder(itemView: MessageNeutralView) : ViewHolder(itemView) {
        fun bind(item: TimedEventItem) {
            (itemView as MessageNeutralView).apply {
                title = item.title
                eventDate = item.eventDate
                guestsCount = item.guestsCount
                // A null message leaves the view's message as it already was.
                item.message?.let { message = it }
            }
        }
    }

    inner class LinkNoticeViewHolder(context: Context) :
        ViewHolder(TextView(ContextThemeWrapper(context, Style.linkNoticeText))) {
        init {
            val padding = context.resources.getDimensionPixelOffset(DimenRes.linkNoticePadding)
            itemView.setPadding(padding, padding, padding, padding)
            itemView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            (itemView as TextView).apply {
                gravity = Gravity.CENTER
                // LinkMovementMethod routes taps on the text to the ClickableSpan set in bind;
                // without it the link does not respond.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        fun bind(item: ClickableListItem) {
            val link = itemView.context.getString(InboxResources.linkNoticeLink)
            val message = itemView.context.getString(InboxResources.linkNoticeMessage, link)
            val textView = itemView as TextView
            val builder = SpannableStringBuilder()
            // The first occurrence of the link marks the span. For example, with message "Read the
            // terms" and link "terms", start is 9 and end is 14, so "Read the " stays plain and
            // "terms" gets the span.
            val start = message.indexOf(link)
            val end = link.length + start
            // Only the link part of the message is clickable
            if (start >= 0) {
                builder.append(message.substring(0, start))
                val span = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        item.onClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // Because super is not called, only the underline is set and the default
                        // link color is not applied.
                        ds.isUnderlineText = true
                    }
                }
                val spanStart = builder.length
                builder.append(link)
                // With INCLUSIVE_EXCLUSIVE, text inserted at the span start joins the span, but
                // the suffix appended after it stays plain.
                builder.setSpan(span, spanStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(message.substring(end))
            } else {
                builder.append(message)
            }
            textView.text = SpannedString(builder)
        }
    }

    inner class AmountMessageViewHolder(itemView: AmountCardView) : ViewHolder(itemView) {
        fun bind(item: AmountMessage) {
            (itemView as? AmountCardView)?.apply {
                amountTitle = item.amountTitle
                amountMessage = item.amountMessage
                this.setAmountDescription(item.amountMessage, item.amountTitle)
            }
        }
    }

    inner class ActionMessageViewHolder(itemView: ChatMessageView) : ViewHolder(itemView) {
        fun bind(item: PaymentMessage) {
            (itemView as? ChatMessageView)?.apply {
                setUserSender(item.isUserSender)
                setTimestamp(Date(item.timestamp))
                setSeenStatus(item.hasBeenSeen)
                setUserOnline(item.isUserOnline)
                amountMessage = item.amountMessage
                action = item.action
                onMessageUrlClick = this@MessageListAdapter.onLinkClick
                message = item.message
                setAvatarUrl(item.userAvatarUrl)
                setSenderName(item.senderName)
                // The handler receives the payment id, conversation id, receiver name and
                // formatted amount, in that order.
                onActionButtonClick = {
                    this@MessageListAdapter.onActionClick?.invoke(
                        item.paymentId,
                        item.conversationId,
                        item.receiverName,
                        item.formattedAmount
                    )
                }
                this.setMessageDescription(item.amountMessage, item.message, item.timestamp)
            }
        }
    }
}

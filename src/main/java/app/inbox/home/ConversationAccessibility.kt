/*
 * Builds the spoken text for one inbox conversation row. setupAccessibility first writes the
 * view's content description, then passes the edit and search modes to changeAccessibilityInfo,
 * whose block gets its action label from selectionLabel. The description depends on whether the
 * conversation URL carries the authsolic query parameter, on selection and on unread counts, and
 * its unselected forms add a timestamp from formatTimestamp. The calendar helpers compare only the
 * year and day-of-year fields of two Calendar instances.
 */
package app.inbox.home

import android.net.Uri
import android.view.View
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.base.extensions.toDate
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import app.styleable.InboxResources
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

interface ConversationAccessibility {

    /**
     * Only the presence of the parameter matters: Uri.getQueryParameter returns null when it is
     * absent but an empty string when it has no value, so a bare "?authsolic" still counts as
     * solicited.
     */
    fun isSolicited(url: String): Boolean {
        return Uri.parse(url).getQueryParameter("authsolic") != null
    }

    /**
     * Declared as a member extension, so it can only be called where a ConversationAccessibility
     * is in scope, such as inside an implementing class.
     */
    fun View.setupAccessibility(
        isEditMode: Boolean,
        isSearchMode: Boolean,
        conversation: InboxResponse.Conversation,
    ) {
        describeConversation(this, conversation)
        updateAccessibilityInfo(this, isEditMode, isSearchMode, conversation)
    }

    private fun describeConversation(
        view: View,
        conversation: InboxResponse.Conversation,
    ) {
        // There are three shapes. Solicited and selected gives the contact text plus the selected
        // label. Solicited and unselected adds contextual info and a message count. Any other
        // conversation starts with the contact text and an optional unread label, then adds either
        // the selected label or the body and timestamp.
        view.contentDescription = when {
            isSolicited(conversation.url) -> if (conversation.isSelected) {
                val contactName = view.resources.getString(
                    InboxResources.solicitedContactDescription,
                    conversation.contact.name,
                )
                val isSelected = view.resources.getString(InboxResources.selectedDescription)

                "$contactName $isSelected"
            } else {
                val contactName = view.resources.getString(
                    InboxResources.solicitedContactDescription,
                    conversation.contact.name,
                )

                // The unread label appears only with at least one unread message; otherwise an
                // empty string fills that format slot.
                val isUnreadMessage = view.resources.getString(InboxResources.unreadDescription).takeIf {
                    conversation.unreadMessagesCount > 0
                } ?: ""
                val messageBody = conversation.body ?: ""
                val lastMessageDate = formatTimestamp(view, conversation.lastMessageDate)
                val contextualInfoContent = view.resources.getString(
                    InboxResources.solicitedConversationInfo,
                    isUnreadMessage,
                    messageBody,
                    lastMessageDate,
                )

                // Shows the unread count when it is positive, else the total. For example, 3
                // unread of 10 gives 3 with the unread label, and 0 unread of 10 gives 10 with no
                // label.
                val messageCountText = view.resources.getString(
                    InboxResources.messageCountDescription,
                    conversation.unreadMessagesCount.takeIf {
                        it > 0
                    } ?: conversation.messagesCount,
                    view.resources.getString(InboxResources.unreadDescription).takeIf {
                        conversation.unreadMessagesCount > 0
                    } ?: "",
                )
                val messageCountContent = when {
                    // With no unread and no total messages the count text is dropped, leaving a
                    // trailing space after the contextual info in the joined string.
                    conversation.unreadMessagesCount <= 0 && conversation.messagesCount <= 0 -> ""
                    else -> messageCountText
                }

                "$contactName $contextualInfoContent $messageCountContent"
            }

            else -> {
                // Here the unread label is passed before the contact name, whereas the solicited
                // branch formats the name alone.
                val isUnreadDescription = view.resources.getString(
                    InboxResources.contactDescription,
                    view.resources.getString(InboxResources.unreadDescription).takeIf {
                        conversation.unreadMessagesCount > 0
                    } ?: "",
                    conversation.contact.name,
                )

                if (conversation.isSelected) {
                    val isSelected = view.resources.getString(InboxResources.selectedDescription)
                    "$isUnreadDescription $isSelected"
                } else {
                    val contextualInfoContent = view.resources.getString(
                        InboxResources.conversationInfo,
                        conversation.body ?: "",
                        formatTimestamp(view, conversation.lastMessageDate),
                    )
                    "$isUnreadDescription $contextualInfoContent"
                }
            }
        }
    }

    private fun updateAccessibilityInfo(
        view: View,
        isEditMode: Boolean,
        isSearchMode: Boolean,
        conversation: InboxResponse.Conversation,
    ) {
        // In plain browsing the container description and hint are set and activated is null. In
        // edit or search mode the description is null and activated is true.
        view.changeAccessibilityInfo(
            containerContentDescription = view.resources.getString(InboxResources.conversationContainerDescription)
                .takeIf { !isEditMode && !isSearchMode },
            activated = true.takeIf { isEditMode || isSearchMode },
            hint = !isEditMode && !isSearchMode,
        ) {
            selectionLabel(isEditMode, view, conversation, this)
        }
    }

    private fun formatTimestamp(
        view: View,
        date: Long,
    ): String {
        // Both instances use the default time zone, so the day comparisons work on local dates.
        val now = Calendar.getInstance()
        val messageTime = Calendar.getInstance()
        var dayText: Int? = InboxResources.todayPrefix
        messageTime.time = date.toDate()

        // Example: if today is day 100 of the year, a message on day 95 gives a difference of 5,
        // which is at most 7, so only the weekday is shown. A message on day 90 gives 10 and falls
        // to weekday, month and year. A message from any other year always takes the full format
        // because the year must match.
        val simpleDateFormat = when {
            // In an English locale a time like 3:05 PM becomes "3:05 pm" after lowercase.
            isToday(messageTime, now) -> SimpleDateFormat("h:mm a", Locale.getDefault()).format(messageTime.time).lowercase()
            isSameYear(messageTime, now) && isWithinWeek(messageTime, now) -> SimpleDateFormat("EEEE", Locale.getDefault()).format(messageTime.time)
            else -> SimpleDateFormat("EEEE MMMM yyyy", Locale.getDefault()).format(messageTime.time)
        }

        // Only today's times keep the today prefix; every other format is preceded by the date
        // prefix.
        if (!isToday(messageTime, now)) dayText = InboxResources.datePrefix

        val formattedDate = "${view.resources.getString(dayText ?: InboxResources.datePrefix)} $simpleDateFormat"

        return formattedDate
    }

    private fun isSameYear(
        messageTime: Calendar,
        now: Calendar,
    ) = now.get(Calendar.YEAR) == messageTime.get(Calendar.YEAR)

    private fun isSameDay(
        messageTime: Calendar,
        now: Calendar,
    ) = now.get(Calendar.DAY_OF_YEAR) == messageTime.get(Calendar.DAY_OF_YEAR)

    private fun isToday(
        messageTime: Calendar,
        now: Calendar,
    ) = isSameYear(messageTime, now) && isSameDay(messageTime, now)

    /**
     * This only subtracts day-of-year values, so it is meaningful only after isSameYear has
     * passed, as the caller checks first.
     */
    private fun isWithinWeek(
        messageTime: Calendar,
        now: Calendar,
    ) = now.get(Calendar.DAY_OF_YEAR) - messageTime.get(Calendar.DAY_OF_YEAR) <= 7

    companion object {
        /**
         * In edit mode it chooses one of four label resources by selection and solicited state;
         * otherwise it chooses one of two by solicited state. It lives in the companion, so it
         * takes the ConversationAccessibility instance explicitly to call isSolicited.
         */
        fun selectionLabel(
            isEditMode: Boolean,
            view: View,
            conversation: InboxResponse.Conversation,
            accessibility: ConversationAccessibility,
        ): String {
            return if (isEditMode) {
                val label = if (conversation.isSelected) {
                    InboxResources.selectedSolicitedConversationAction
                        .takeIf {
                            accessibility.isSolicited(conversation.url)
                        } ?: InboxResources.selectedConversationAction
                } else {
                    InboxResources.unselectedSolicitedConversationAction
                        .takeIf { accessibility.isSolicited(conversation.url) } ?: InboxResources.unselectedConversationAction
                }
                view.resources.getString(label)
            } else {
                val label = InboxResources.solicitedConversationAction.takeIf {
                    accessibility.isSolicited(conversation.url)
                } ?: InboxResources.conversationAction
                view.resources.getString(label)
            }
        }
    }
}

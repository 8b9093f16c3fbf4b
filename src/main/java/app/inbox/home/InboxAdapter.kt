/*
 * Adapter for the inbox home list, which holds mixed PaginationItems: a header, conversations, a
 * subtitled info row, and retry and loading rows. getItemViewType picks a view type from each
 * item's class, onCreateViewHolder builds the matching holder, and onBindViewHolder fills it.
 * Binding a conversation row also asks Pagination whether the next page is due. replaceItems swaps
 * the whole list, checkItems appends a page without repeating conversation ids, and onListUpdated
 * swaps the loading row for a retry row. The remaining helpers edit conversations in place. The
 * InboxHomeHeader instance is shared with every header and conversation holder, so edit mode is
 * read when rows bind or are tapped.
 */
package app.inbox.home

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.BaseListAdapter
import model.InboxItem
import app.viewholders.LoadingViewHolderFactory
import app.viewholders.RetryViewHolderFactory
import com.bravatec.android.lib.base.interfaces.pagination.Pagination
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import inbox.databinding.InboxBasicInfoBinding
import inbox.databinding.InboxHomeHeaderBinding
import inbox.viewmodel.InboxHomeHeader
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import ui.conversation.ConversationItemView

/**
 * The lint warning is suppressed because most list changes here end in notifyDataSetChanged.
 */
@SuppressLint("NotifyDataSetChanged")
internal class InboxAdapter(
    override val itemList: MutableList<PaginationItem> = mutableListOf(),
    override val onRunPagination: () -> Unit,
    private val inboxHomeHeader: InboxHomeHeader,
    private val onNewMessageClick: () -> Unit,
    private val onConversationClick: (
        uui: String,
        unreadMessageCount: Int,
    ) -> Unit,
    private val onConversationLongClick: (InboxResponse.Conversation) -> Unit,
    private val onRetry: () -> Unit,
) : BaseListAdapter(), Pagination {

    /**
     * Set in onAttachedToRecyclerView; until then it is null and the scroll in onListUpdated does
     * nothing.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = itemList.size

    override fun getItemId(
        position: Int
    ): Long {
        // Only conversations get a real id, widened from Int; every other row, and a conversation
        // with a null id, returns -1.
        return (itemList[position] as? InboxResponse.Conversation)?.id?.toLong() ?: -1
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        val item = itemList[position]
        // Any item matching none of the four checks, the loading item included, falls back to the
        // loading view type.
        return when {
            item is InboxFilterItem.DefaultItem -> VIEW_TYPE_INBOX_HEADER
            item is InboxResponse.Conversation -> VIEW_TYPE_INBOX_ROOM
            item is InboxFilterItem.SubtitledItem -> VIEW_TYPE_INBOX_BASIC_INFO
            item is PaginationItem.Retry -> VIEW_TYPE_RETRY
            else -> VIEW_TYPE_LOADING
        }
    }

    override fun insertLoading() {
        // The qualified super call selects Pagination's default implementation; the other
        // Pagination overrides below follow the same pattern.
        super<Pagination>.insertLoading()
    }

    override fun insertRetry() {
        super<Pagination>.insertRetry()
    }

    override fun clearItems() {
        // Removes every row, the header included.
        itemList.clear()
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = itemList[position]
        // Retry and loading holders need no per-position data, so they get no binding here.
        when (holder) {
            is InboxHomeHeaderViewHolder -> {
                holder.updateActionState()
            }

            is InboxRoomViewHolder -> {
                // Passes lastIndex, not size: with 20 items the total is 19. The pagination check
                // runs only when a conversation row binds.
                runPagination(
                    totalItemCounter = itemList.lastIndex,
                    currentItemCounter = position
                )
                (item as? InboxResponse.Conversation)?.let { inboxRoom ->
                    holder.bind(inboxRoom, onConversationClick, onConversationLongClick)
                }
            }

            is InboxBasicInfoViewHolder -> {
                (item as? InboxFilterItem.SubtitledItem)?.let { inboxBasicInfo ->
                    holder.bind(inboxBasicInfo.title, inboxBasicInfo.subtitle, inboxBasicInfo.icon)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_INBOX_HEADER -> {
                InboxHomeHeaderViewHolder(
                    inboxHomeHeader,
                    onNewMessageClick,
                    InboxHomeHeaderBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            VIEW_TYPE_INBOX_ROOM -> {
                InboxRoomViewHolder(
                    inboxHomeHeader, ConversationItemView(parent.context).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    })
            }

            VIEW_TYPE_INBOX_BASIC_INFO -> {
                InboxBasicInfoViewHolder(
                    InboxBasicInfoBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            // The retry row receives onRetry directly; no other holder gets it.
            VIEW_TYPE_RETRY -> RetryViewHolderFactory.create(parent, onRetry)
            else -> LoadingViewHolderFactory.create(parent)
        }
    }

    override fun <T : InboxItem> replaceItems(newItemList: List<T>) {
        itemList.clear()
        // Items that are not PaginationItem are dropped silently.
        itemList.addAll(newItemList.filterIsInstance<PaginationItem>())
        notifyDataSetChanged()
    }

    override fun removeLoading() {
        super<Pagination>.removeLoading()
    }

    override fun removeRetry() {
        super<Pagination>.removeRetry()
    }

    override fun runPagination(
        totalItemCounter: Int,
        currentItemCounter: Int
    ) {
        super<Pagination>.runPagination(totalItemCounter, currentItemCounter)
    }

    override fun onListUpdated() {
        removeLoading()
        // After an update, the trailing loading row is replaced by a retry row, and the list
        // scrolls to its last index.
        insertRetry()
        recyclerView?.scrollToPosition(itemList.lastIndex)
    }

    override fun <T : InboxItem> checkItems(
        newItemList: List<T>
    ) {
        // Loading and retry rows are removed first, so the new page lands after the last real
        // item.
        removeLoading()
        removeRetry()
        // Incoming items whose conversation id already appears in the list are discarded before
        // appending.
        itemList.addAll(filterDuplicateItems(newItemList.filterIsInstance<PaginationItem>().toMutableList()))
        notifyDataSetChanged()
    }

    /**
     * Removes from newItemList the items whose conversation id matches one of the
     * current adapter items.
     */
    private fun filterDuplicateItems(
        newItemList: MutableList<PaginationItem>,
    ): MutableList<PaginationItem> {
        // Each new item is compared with every existing item, so the cost grows with both list
        // sizes. An item matched more than once is collected repeatedly, which removeAll
        // tolerates.
        val itemsToRemove = mutableListOf<PaginationItem>()
        for (newItem in newItemList) {
            for (existingItem in itemList) {
                if ((newItem as? InboxResponse.Conversation)?.id == (existingItem as? InboxResponse.Conversation)?.id) {
                    itemsToRemove.add(newItem)
                }
            }
        }
        newItemList.removeAll(itemsToRemove)
        return newItemList
    }

    fun updateReadState(itemIdsToUpdateList: List<Int>, newReadState: Boolean) {
        // filterIsInstance builds a new list holding the same objects, so the changes below mutate
        // the adapter's items. Ids with no match are skipped.
        val conversations = itemList.filterIsInstance<InboxResponse.Conversation>()
        itemIdsToUpdateList.forEach { itemId ->
            conversations.firstOrNull { it.id == itemId }?.let { inboxRoom ->
                inboxRoom.read = newReadState
                // Marking unread sets the count to exactly 1, and marking read sets it to 0,
                // whatever the count was before.
                inboxRoom.unreadMessagesCount = if (newReadState.not()) 1 else 0
            }
        }
        notifyDataSetChanged()
    }

    fun insertItemAtTop(newItem: PaginationItem, onNotify: ((Int) -> Unit)?) {
        // If an equal item is already listed, it is removed first, so the call moves it instead of
        // duplicating it.
        val index = itemList.indexOf(newItem)
        if (index > -1) {
            if (itemList.remove(newItem)) {
                notifyItemRemoved(index)
            }
        }

        // The first SubtitledItem is dropped because the list is about to hold a conversation.
        val emptyItemIndex = itemList.indexOfFirst { it is InboxFilterItem.SubtitledItem }
        // The indices check also rejects the -1 returned when nothing matches.
        if (emptyItemIndex in itemList.indices) {
            itemList.removeAt(emptyItemIndex)
            notifyItemRemoved(emptyItemIndex)
        }

        // The new item goes just before the first conversation, e.g. [header, A, B] becomes
        // [header, new, A, B] at index 1. With no conversations it is appended, and onNotify gets
        // the final position.
        val firstInboxRoomIndex = itemList.indexOfFirst { it is InboxResponse.Conversation }
        if (firstInboxRoomIndex in itemList.indices) {
            itemList.add(firstInboxRoomIndex, newItem)
            notifyItemInserted(firstInboxRoomIndex)
            onNotify?.invoke(firstInboxRoomIndex)
        } else {
            itemList.add(newItem)
            notifyItemInserted(itemList.lastIndex)
            onNotify?.invoke(itemList.lastIndex)
        }
    }

    fun findInboxRoomById(inboxRoomIdToFind: Int): InboxResponse.Conversation? {
        return itemList.filterIsInstance<InboxResponse.Conversation>()
            .find { inboxRoom -> inboxRoom.id == inboxRoomIdToFind }
    }

    fun getInboxRoomCount(): Int = itemList.filterIsInstance<InboxResponse.Conversation>().size

    fun areAllInboxRoomSelected(): Boolean = with(itemList.filterIsInstance<InboxResponse.Conversation>()) {
        // An empty list yields false explicitly, since all would return true for no elements.
        if (this.isEmpty()) false else all { it.isSelected }
    }

    fun removeInboxRooms(
        itemIdsToRemoveList: List<Int>,
        emptyView: () -> InboxFilterItem.SubtitledItem,
        decreaseMessageCount: () -> Unit,
    ) {
        // The snapshot is taken before removing anything. decreaseMessageCount runs once per item
        // actually removed, so a repeated id is not counted twice.
        val conversations = itemList.filterIsInstance<InboxResponse.Conversation>()
        itemIdsToRemoveList.forEach { itemId ->
            conversations.firstOrNull { it.id == itemId }?.let { inboxRoom ->
                if (itemList.remove(inboxRoom)) {
                    decreaseMessageCount()
                }
            }
        }

        val containsInboxRoom = itemList.any { it is InboxResponse.Conversation }
        // When no conversation remains, the item built by emptyView is appended at the end.
        if (containsInboxRoom.not()) {
            itemList.add(emptyView())
        }
        notifyDataSetChanged()
    }


    companion object {
        private const val VIEW_TYPE_INBOX_HEADER = 0
        private const val VIEW_TYPE_INBOX_ROOM = 1
        private const val VIEW_TYPE_INBOX_BASIC_INFO = 2
        /**
         * Retry and loading use negative values, which keeps them apart from the content view
         * types.
         */
        private const val VIEW_TYPE_RETRY = -2
        private const val VIEW_TYPE_LOADING = -1
    }
}

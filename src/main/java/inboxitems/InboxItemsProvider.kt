package inboxitems

import model.InboxItem

/** Something that holds inbox rows to show. */
interface InboxItemsProvider {
    fun getInboxItems(): List<InboxItem>
}

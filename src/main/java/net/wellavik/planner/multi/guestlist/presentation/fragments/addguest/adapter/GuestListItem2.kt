package net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter

import app.header.HeaderExpandableData
import app.header.HeaderExpandableItem

/**
 * One group of the add-guests list: its header (name and count) and its guests. A filter may show
 * only some of them (subItems); guestItems keeps them all.
 */
class GuestListItem2(
    val groupId: Int? = null,
    headerItem: HeaderExpandableData,
    val guestItems: List<AddGuestItem>,
) : HeaderExpandableItem(headerItem, guestItems) {

    /** Folds the group and gives it back all its guests. */
    fun collapse() {
        setExpanded(false)
        setSubItems(guestItems)
    }
}

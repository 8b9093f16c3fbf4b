/*
 * Turns flat lists of groups and guests into sticky section items for a grouped guest list, and
 * maps guest and group ids to flat positions in that list. combineGroupsAndGuests flattens each
 * guest with its related guests and splits them by whether the accessor's value matches a known
 * group id. It then builds one section per group, plus a trailing unassigned section, and may add
 * an add-guest item to each. Implementers supply selectability, edit rights and moving guests. The
 * index helpers count one header row per section followed by its guest list.
 */
package guestlist

import accessors.GuestPropertyAccessor
import com.bravatec.android.lib.flexible_adapter.items.AbstractSectionableItem
import guestitems.AddGuestItem
import guestitems.GroupGuestItem
import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

interface GuestListBuilder {
    fun isSelectable(): Boolean
    fun canEditGuests(): Boolean
    /**
     * Edit state is taken from canEditGuests() when the item is created, not when it is shown.
     */
    fun createAddGuestItem(
        isFirstItem: Boolean,
        onClick: () -> Unit,
        onGuestSaveClickInline: (String) -> Unit
    ): AddGuestItem {
        return AddGuestItem(
            isFirstItem = isFirstItem,
            onClick = onClick,
            canEditGuests = canEditGuests(),
            onGuestSaveClick = onGuestSaveClickInline
        )
    }
    fun combineGroupsAndGuests(
        groups: List<GuestListGroup>,
        guests: List<Guest>,
        guestProperty: GuestPropertyAccessor<Guest, Int>,
        hasToShowAddGuest: Boolean = false,
        onAddClick: ((groupId: Int?) -> Unit)?,
        onGuestSaveClickInline: ((groupId: Int?, name: String) -> Unit)? = null,
        eventId: Int? = null
    ): MutableList<GuestListGroupItem> {
        val res = mutableListOf<GuestListGroupItem>()
        val groupIds: List<Int> = groups.map { it.id }
        // Each parent is followed directly by its related guests, and a related guest with no
        // parentId is given the parent's id in place. linkGuestHierarchy relies on this
        // parent-then-children order.
        val allGuests: List<Guest> = guests
            .flatMap { parent ->
                val linked = parent.relatedGuestList.map { child ->
                    child.parentId = child.parentId ?: parent.id
                    child
                }
                listOf(parent) + linked
            }
        // Guests are split by whether the accessor value is one of the group ids. For example,
        // with groups 1 and 2, a guest whose value is 3 goes to the unassigned section.
        // isSelectable() is evaluated once per guest.
        val guestItemsInGroups = allGuests.filter { groupIds.contains(guestProperty.get(it)) }
            .map { GroupGuestItem(it, guestProperty.get(it), isSelectable = isSelectable()) }
        val guestItemsNotInGroups = allGuests.filter { !groupIds.contains(guestProperty.get(it)) }
            .map { GroupGuestItem(it, groupId = guestProperty.get(it), isSelectable = isSelectable()) }
        // Hierarchy flags for unassigned guests are set here, across that whole list, before it is
        // handed to appendUnassignedGuests.
        guestItemsNotInGroups.linkGuestHierarchy()
        val multipleGroups = groups.map { group ->
            val guestItemsPerGroup: MutableList<AbstractSectionableItem<*, GuestListGroupItem>> =
                guestItemsInGroups.filter { it.groupId == group.id }.toMutableList()

            // Runs before any add item is appended, and on guest items only.
            guestItemsPerGroup.filterIsInstance<GroupGuestItem>().linkGuestHierarchy()
            // Groups that are not GuestGroup count as not removable, so they never get an add
            // item. The casts in the callbacks below only run on this path, where the safe cast
            // has already succeeded.
            val canRemove = (group as? GuestGroup)?.canRemove ?: false
            // An add item is offered only outside an event context, and only for removable groups.
            if (eventId == null) {
                if (canRemove) {
                    guestItemsPerGroup.add(
                        createAddGuestItem(
                            isFirstItem = guestItemsPerGroup.isEmpty(),
                            onClick = { onAddClick?.invoke((group as GuestGroup).id) },
                            onGuestSaveClickInline = { name -> onGuestSaveClickInline?.invoke((group as GuestGroup).id, name) }
                        )
                    )
                }
            }
            // Flags the first guest row only. The add item keeps the flag it was created with,
            // which is true just when the group has no guests.
            guestItemsPerGroup.filterIsInstance<GroupGuestItem>().firstOrNull()?.isFirstItem = true
            GuestListGroupItem(group = group, guestList = guestItemsPerGroup, sticky = true)
        }
        res += multipleGroups
        appendUnassignedGuests(
            guestItemsNotInGroups,
            res,
            hasToShowAddGuest,
            onAddClick,
            onGuestSaveClickInline,
            eventId
        )
        return res
    }

    private fun appendUnassignedGuests(
        guestItemsNotInGroups: List<GroupGuestItem>,
        res: MutableList<GuestListGroupItem>,
        hasToShowAddGuest: Boolean,
        onAddClick: ((groupId: Int?) -> Unit)?,
        onGuestSaveClickInline: ((groupId: Int?, name: String) -> Unit)?,
        eventId: Int?
    ) {
        // No unassigned section is produced when every guest matched a group.
        if (guestItemsNotInGroups.isNotEmpty()) {
            // Synthetic section carrying the unassigned id. It can't be removed or edited, and its
            // callbacks pass a null group id.
            val noGroupFound = GuestGroup(
                id = GuestListGroup.unassignedGroupId(),
                name = "",
                canRemove = false,
                canEdit = false
            )

            val multipleGroup: MutableList<AbstractSectionableItem<*, GuestListGroupItem>> =
                guestItemsNotInGroups.toList().toMutableList()
            // Unlike the grouped sections, the unassigned section gets an add item whenever
            // eventId is null or negative, or when hasToShowAddGuest is false.
            if (eventId == null || eventId < 0 || !hasToShowAddGuest) {
                multipleGroup.add(
                    createAddGuestItem(
                        isFirstItem = multipleGroup.isEmpty(),
                        onClick = { onAddClick?.invoke(null) },
                        onGuestSaveClickInline = { name -> onGuestSaveClickInline?.invoke(null, name) }
                    )
                )
            }

            multipleGroup.filterIsInstance<GroupGuestItem>().firstOrNull()?.isFirstItem = true
            res.add(
                GuestListGroupItem(
                    group = noGroupFound,
                    guestList = multipleGroup,
                    sticky = true
                )
            )
        }
    }

    // Marks each item whose guest belongs to the most recent parent guest seen before it.
    private fun List<GroupGuestItem>.linkGuestHierarchy() {
        // isLastChild is computed before the current parent is updated, so a top-level guest is
        // compared with the previous parent, never with itself. For example, parent 5, then a
        // child with parentId 5, then parent 8 give the flags false, true, false.
        var currentParentGuest: Guest? = null
        this.onEach { item ->
            item.isLastChild = currentParentGuest?.let { it.id == item.guest?.parentId } ?: false
            item.guest?.takeIf { it.parentId == null }?.let { currentParentGuest = it }
        }
    }

    fun moveGuestsToGroup(guestsToMove: List<Guest>, groupId: Int)

    /**
     * Finds the last section holding the guest and takes its position within that section's list.
     * To that it adds one row per preceding section and the sizes of all earlier sections' lists.
     * Returns -1 when no section holds the guest.
     */
    fun List<GuestListGroupItem>.lastIndexOfGuest(guestId: Int): Int {
        val lastGroupIndex = indexOfLast { item ->
            item.guestList?.indexOfGuest(guestId) ?: -1 >= 0
        }
        val localIndex = if (lastGroupIndex >= 0) {
            lastGroupIndex + (this[lastGroupIndex].guestList?.indexOfGuest(guestId) ?: 0)
        } else -1
        var offset = 0
        for (i in 0 until lastGroupIndex) {
            offset += this[i].guestList?.size ?: 0
        }
        return offset + localIndex
    }

    /**
     * Non-guest rows such as add items take up positions but never match.
     */
    private fun List<AbstractSectionableItem<*, GuestListGroupItem>>.indexOfGuest(guestId: Int): Int {
        return indexOfFirst { (it as? GroupGuestItem)?.guest?.id == guestId }
    }

    /**
     * Counts one header row per preceding section plus every item of their lists. For example,
     * with list sizes 3 and 2, the section at index 1 gives 3 + 1 = 4. Returns -1 when the id is
     * absent, since the loop then adds nothing.
     */
    fun List<GuestListGroupItem>.flatIndexOfGroup(groupId: Int): Int {
        val groupIndex = indexOfFirst { it.group?.id == groupId }
        var offset = 0
        for (i in 0 until groupIndex) {
            offset += this[i].guestList?.size ?: 0
        }
        return offset + groupIndex
    }
}

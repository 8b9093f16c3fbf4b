/*
 * Represents an expandable, non-swipeable group header that owns its guest rows as sub-items.
 * Construction points each child's header back at this item. Binding counts the GroupGuestItem
 * children and passes the group and that count to the holder. Identity is the group id when both
 * sides have a group, and otherwise the guest list plus the sticky flag.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractExpandableHeaderItem
import com.bravatec.android.lib.flexible_adapter.items.AbstractSectionableItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.databinding.GuestListGroupBinding
import guestitems.GroupGuestItem
import guestlist.ui.viewholders.GuestGroupViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup
import java.util.UUID

class GuestListGroupItem(
val group: GuestListGroup?,
val guestList: List<AbstractSectionableItem<*, GuestListGroupItem>>?,
private val sticky: Boolean
) : AbstractExpandableHeaderItem<GuestGroupViewHolder, AbstractSectionableItem<*, GuestListGroupItem>>() {
private val uuid = UUID.randomUUID()

init {
// Each child must reference this header before it is installed as a sub-item. A null list leaves
// subItems null.
guestList?.forEach { it.header = this }
subItems = guestList
}

init {
// Headers are excluded from swipe handling.
setSwipeable(false)
}

override fun bindViewHolder(
adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
holder: GuestGroupViewHolder,
position: Int,
payloads: MutableList<Any>
) {

(adapter.getItem(position) as? GuestListGroupItem)?.let {
// The group comes from the item the adapter holds at this position. The count below uses this
// item's own guestList. If the item at position is not a GuestListGroupItem, nothing is bound.
val group = it.group

// Only GroupGuestItem children are counted. For example, three children of which two are
// GroupGuestItem give 2. A null or empty list gives 0.
val guests = guestList?.run {
if (isEmpty()) {
0
} else {
var guestCount = 0
forEach { item ->
if (item is GroupGuestItem) {
guestCount++
}
}
guestCount
}
} ?: run { 0 }

holder.bind(group, guests, this)
}
}

/**
 * The sticky flag is fixed when each holder is created.
 */
override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
GuestGroupViewHolder(GuestListGroupBinding.bind(view), adapter, sticky)

override fun getLayoutRes() = GuestGroupViewHolder.viewType

override fun hashCode(): Int {
// Without a group id, the hash is 31 times the list hash plus the Boolean hash. For example, a
// null list with sticky false gives 31*0+1237 = 1237.
return group?.id?.hashCode() ?: (31 * (guestList?.hashCode() ?: 0) + sticky.hashCode())
}

override fun equals(other: Any?): Boolean {
return if (other is GuestListGroupItem) {
when {
// When both sides have a group, only the ids are compared. If either group is null, the comparison
// uses the list and the sticky flag.
group != null && other.group != null -> group.id == other.group.id
else -> guestList == other.guestList && sticky == other.sticky
}
} else {
false
}
}

override fun isExpanded(): Boolean {
// An empty list always reports collapsed, whatever state is stored. A null list defers to the
// superclass.
guestList?.run {
if (isEmpty()) {
return false
}
}

return super.isExpanded()
}
}

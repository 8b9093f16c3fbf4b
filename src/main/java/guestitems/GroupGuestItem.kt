package guestitems

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractSectionableItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.items.GuestListGroupItem
import guestlist.ui.GuestViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.GuestStatus
import guestitembindings.ItemGuestBinding

/** A guest row of a guest list section; in the attendance tab it shows the guest's attendance. */
class GroupGuestItem(
    val guest: Guest?,
    val groupId: Int,
    isSelectable: Boolean = false
) : AbstractSectionableItem<GuestViewHolder, GuestListGroupItem>(null) {
    var isFirstItem = false
    var isLastChild = false

    /** The section this guest row stands in. */
    val group get() = header?.group

    init {
        setSelectable(isSelectable)
    }

    override fun getLayoutRes() = GuestViewHolder.layoutResId

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        GuestViewHolder(ItemGuestBinding.bind(view), adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: GuestViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) = holder.bind(guest, isLastChild, isFirstItem, header?.group is GuestStatus)

    override fun equals(other: Any?) = other is GroupGuestItem && other.guest == guest && other.groupId == groupId

    override fun hashCode() = (guest?.id ?: 0) * 31 + groupId
}

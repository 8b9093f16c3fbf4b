package guestitems

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractSectionableItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.items.GuestListGroupItem
import guestlist.ui.AddGuestViewHolder
import guestitembindings.ItemAddGuestBinding

/** The "add guest" row at the end of a section: a tap, or a name typed inline when that is allowed. */
class AddGuestItem(
    val isFirstItem: Boolean,
    val onClick: () -> Unit,
    val canEditGuests: Boolean,
    val onGuestSaveClick: (String) -> Unit
) : AbstractSectionableItem<AddGuestViewHolder, GuestListGroupItem>(null) {

    override fun getLayoutRes() = AddGuestViewHolder.layoutResId

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        AddGuestViewHolder(ItemAddGuestBinding.bind(view), adapter, canEditGuests)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: AddGuestViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        holder.bind(isFirstItem, onClick)
        holder.setOnAddGuestListener { holder.getInputText()?.let(onGuestSaveClick) }
    }

    override fun equals(other: Any?) = this === other

    override fun hashCode() = System.identityHashCode(this)
}

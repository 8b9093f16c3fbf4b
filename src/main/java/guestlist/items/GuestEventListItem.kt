package guestlist.items

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.databinding.GuestEventListBinding
import guestlist.ui.viewholders.GuestEventListViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent

class GuestEventListItem(
    val eventList: LiveData<List<GuestEvent>>?,
    val onItemClick: ((Int) -> Unit)?
) : AbstractFlexibleItem<GuestEventListViewHolder>() {

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>, holder: GuestEventListViewHolder, position: Int, payloads: List<Any>) {
        with(holder) {
            // The label makes this the item's eventList. Inside with(holder), an unqualified name
            // could resolve to a holder member of the same name.
            bind(this@GuestEventListItem.eventList, onItemClick)
        }
    }

    override fun getLayoutRes(): Int = GuestEventListViewHolder.layoutRes()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): GuestEventListViewHolder
            = GuestEventListViewHolder(GuestEventListBinding.bind(view), adapter)

    /**
     * eventList and onItemClick are compared with their own equals. For an ordinary lambda that is
     * identity, so a new click lambda makes the items unequal.
     */
    override fun equals(other: Any?): Boolean {
        return other is GuestEventListItem
                && eventList == other.eventList
                && onItemClick == other.onItemClick
    }

    override fun hashCode(): Int {
        // A null eventList or onItemClick contributes 0. Summing keeps equal items at equal hash
        // values.
        var result = eventList.hashCode()
        result += onItemClick.hashCode()
        return result
    }

}

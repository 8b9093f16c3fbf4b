package guestlist.items

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible
import guestlist.databinding.EventDetailTabsBinding
import guestlist.ui.viewholders.EventTabsViewHolder
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

/**
 * One row holding the tab strip. The holder receives the LiveData holders themselves, together with
 * the selection callback.
 */
class EventDetailTabsItem(
private val tabList: LiveData<List<EventDetailViewType>>,
private val selectedTab: LiveData<EventDetailViewType>,
private val onItemSelected: (EventDetailViewType) -> Unit
) : AbstractFlexibleItem<EventTabsViewHolder>() {

override fun bindViewHolder(
adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
holder: EventTabsViewHolder,
position: Int,
payloads: MutableList<Any>
) {
holder.bindTabs(tabList, selectedTab, onItemSelected)
}

override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
EventTabsViewHolder(EventDetailTabsBinding.bind(view), adapter)

override fun getLayoutRes() = EventTabsViewHolder.viewType

/**
 * Equality and hash use the LiveData holders and the callback instance. A new lambda passed on each
 * rebuild makes the item count as a different one.
 */
override fun hashCode() = tabList.hashCode() + selectedTab.hashCode() + onItemSelected.hashCode()

override fun equals(other: Any?): Boolean {
if (other is EventDetailTabsItem) {
return tabList == other.tabList && selectedTab == other.selectedTab && onItemSelected == other.onItemSelected
}

return false
}
}

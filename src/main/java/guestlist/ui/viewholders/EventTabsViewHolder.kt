/*
 * Drives the event detail tab bar from LiveData. Each emission of the tab list becomes filter bar
 * items, and a selected item is turned back into an EventDetailViewType for the caller. The holder
 * remembers the LiveData and observer it last registered, so a rebind removes the old observer
 * before adding a new one and a recycled holder stops reacting to an earlier list. Observing only
 * starts when the item view's context is a LifecycleOwner.
 */
package guestlist.ui.viewholders

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import guestlist.databinding.EventDetailTabsBinding
import guestlist.resources.GuestSelectionLayouts
import guestlist.resources.StringResources
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

class EventTabsViewHolder(
    private val binding: EventDetailTabsBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(binding.root, adapter) {
    private var boundTabList: LiveData<List<EventDetailViewType>>? = null
    private var tabObserver: Observer<List<EventDetailViewType>>? = null

    fun bindTabs(
        tabList: LiveData<List<EventDetailViewType>>,
        selectedTab: LiveData<EventDetailViewType>,
        onItemSelected: (EventDetailViewType) -> Unit
    ) {
        with(binding.filterBar) {
            // Item ids are the enum ordinals set below, so indexing values() by id gives back the
            // tab; id 2 maps to the third declared constant.
            this.onItemSelected = { item ->
                onItemSelected(EventDetailViewType.values()[item.id])
            }
            itemAccessibilityPrefix = resources.getString(StringResources.eventTabAccessibilityPrefix)
            (itemView.context as? LifecycleOwner)?.let { owner ->
                tabObserver?.let { boundTabList?.removeObserver(it) }
                val observer = Observer<List<EventDetailViewType>> { list ->
                    replace(list.map {
                        // selectedTab is read only when the tab list emits, so a change of
                        // selection alone does not rebuild the items.
                        GPFilterBarItem(
                            it.ordinal,
                            itemView.context.getString(it.stringResId),
                            selectedTab.value == it
                        )
                    })
                }
                tabObserver = observer
                boundTabList = tabList
                tabList.observe(owner, observer)
            }
        }
    }

    companion object {
        val viewType: Int = GuestSelectionLayouts.eventDetailTabs
    }
}

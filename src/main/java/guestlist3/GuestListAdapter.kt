/*
 * Adapts a flexible list of guest and group items for a RecyclerView. Screen code registers its
 * callbacks through the setters, and the notify and select methods pass events on to them. Both
 * callbacks are optional, so an event with no callback registered is dropped. The adapter is
 * configured only once it is attached. After that, every finished data update and every click on a
 * group row calls postUpdateCallback.
 */
package guestlist3

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.IFlexible

import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

import guestlist.items.GuestListGroupItem

import guestlist.ui.viewholders.GuestGroupViewHolder

internal class GuestListAdapter(items: List<IFlexible<*>>? = null, val stickyHeaders: Boolean) : FlexibleAdapter<IFlexible<*>>(items) {

    var postUpdateCallback: (() -> Unit)? = null
    var selectionMode = false
    var autoExpand = true

    private var onGuestSelected: ((Guest, Boolean) -> Unit)? = null
    private var onGroupSizeChanged: ((GuestListGroup, Int) -> Unit)? = null
    private var onGuestMovedCallback: ((Int?, Int) -> Unit)? = null
    private var onSelectionCountChanged: ((Int) -> Unit)? = null

    companion object {

        /**
         * Looks up the view holder at the clicked position and acts only when it is a
         * GuestGroupViewHolder, which covers a group row. It refreshes that row's expand icon and
         * then calls postUpdateCallback. It returns false for every row.
         */
        val handleItemClick: (GuestListAdapter, View, Int) -> Boolean = { adapter, _, position ->
            (adapter.recyclerView.findViewHolderForAdapterPosition(position) as? GuestGroupViewHolder)?.apply {
                refreshExpandIcon()
                adapter.postUpdateCallback?.invoke()
            }
            false
        }
    }

    /**
     * Binds the shared companion handler to this adapter instance. configureAdapter registers it
     * as the click listener.
     */
    private val onItemClick = eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener { view, position -> handleItemClick(this, view, position) }

    fun setOnSelectionCountChangedCallback(selectionCountChangedCallback: ((Int) -> Unit)?) {
        onSelectionCountChanged = selectionCountChangedCallback
    }

    fun setOnGuestSelectedCallback(numSelectedGuests: ((Guest, Boolean) -> Unit)?) {
        onGuestSelected = numSelectedGuests
    }

    fun setOnGuestMovedCallback(guestMovedCallback: ((Int?, Int) -> Unit)?) {
        onGuestMovedCallback = guestMovedCallback
    }

    fun setOnGroupSizeChangedCallback(groupSizeChanged: ((GuestListGroup, Int) -> Unit)?) {
        onGroupSizeChanged = groupSizeChanged
    }

    fun setGuestSelected(guest: Guest, isChecked: Boolean) {
        guest.isSelected = isChecked
        onGuestSelected?.invoke(guest, isChecked)
    }

    fun notifyGuestMoved(item: Guest) {
        // The parent id is nullable and is passed on unchanged, so receivers must accept a null
        // parent.
        onGuestMovedCallback?.invoke(item.parentId, item.id)
    }

    /** In selection mode guests are being picked; the rows and groups take no edits. */
    fun hasSelectedItems() = selectionMode

    /**
     * Reads the same flag as hasSelectedItems, so selection mode also makes the list read-only.
     */
    fun isReadOnly() = selectionMode

    fun notifyGroupSizeChanged(group: GuestListGroup, size: Int) {
        onGroupSizeChanged?.invoke(group, size)
    }

    fun updateGuests(list: List<IFlexible<*>>?, animate: Boolean) {
        updateDataSet(list, animate)
    }

    /**
     * Returns -1 when currentItems holds no GuestListGroupItem.
     */
    fun indexOfEmptyItem() = currentItems.indexOfFirst { it is GuestListGroupItem }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Configuration runs here on each attach, after the base class has handled the
        // RecyclerView.
        configureAdapter()
    }

    private fun configureAdapter() {
        setAutoCollapseOnExpand(false)
        setLongPressDragEnabled(false)
        setHandleDragEnabled(false)
        // Sticky headers follow the constructor flag rather than a fixed setting.
        setStickyHeaders(stickyHeaders)
        setAutoScrollOnExpand(true)
        setSwipeEnabled(false)
        setPermanentDelete(false)
        expandItemsAtStartUp()
        addListener(onItemClick)
    }

    override fun onPostUpdate() {
        super.onPostUpdate()
        // Runs after the base class finishes its own post-update work, so the callback sees the
        // updated items.
        postUpdateCallback?.invoke()
    }
}

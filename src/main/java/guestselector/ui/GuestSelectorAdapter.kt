package guestselector.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.GuestSelectorItemBinding
import errors.GuestSelector.RxInformation
import errors.GuestSelector.RxSelector
import guestselector.R

/**
 * items is mutated in place, so whoever holds the same list sees every add, select and replace.
 */
class GuestSelectorAdapter(
    private val items: MutableList<GuestSelectorItem>,
    private val rxSelector: RxSelector?,
    rxInformation: RxInformation?
) : RecyclerView.Adapter<GuestSelectorViewHolder>() {

    private var layoutInflater: LayoutInflater? = null

    init {
        rxSelector?.also {
            // Subscriptions are kept in each Rx object's own subscriptions container, not in the
            // adapter.
            it.subscriptions.observe(it.add, onNext = ::onAddRequested)
            it.subscriptions.observe(it.changeItems, onNext = ::onItemsChanged)
            it.subscriptions.observe(it.select, onNext = ::onSelectChanged)
        }

        rxInformation?.also {
            it.subscriptions.observe(it.information, onNext = ::onInfoChanged)
        }
    }

    /**
     * Event receiver for the RxInformation's information observable.
     * Updates the title of the selected item.
     *
     * @param information The information displayed for the selected item
     */
    private fun onInfoChanged(information: String?) {
        // With no selected item, indexOfFirst gives -1 and the event is ignored.
        val index = this.items
            .indexOfFirst(GuestSelectorItem::selected)
            .takeIf { index -> index in items.indices }

        if (index != null) {
            items[index].title = information
            notifyItemChanged(index)
        }
    }

    /**
     * Event receiver for the RxSelector's add observable.
     * Adds a new item to the list.
     *
     * @param item The new item information
     */
    private fun onAddRequested(item: GuestSelectorItem) {
        addItem(item)
    }

    /**
     * Event receiver for the RxSelector's select observable.
     * Selects/deselects items depending on whether the selected index matches the index
     * of the item
     *
     * @param index The index of the selector to be selected
     */
    private fun onSelectChanged(index: Int) {
        // Only allow single selection
        select(index)
    }

    /**
     * Sets selector items selected by index.
     * Only one can be selected at a time.
     * @param index The index of the selected item.
     */
    private fun select(index: Int) {
        // Every item is reassigned, so at most one stays selected; an out-of-range index such as
        // -1 deselects all.
        var i = 0

        items.forEach { item: GuestSelectorItem ->
            item.selected = i++ == index
        }

        notifyDataSetChanged()
    }

    /**
     * Event receiver for the RxSelector's changeItems observable.
     * Replaces the current items with the new ones.
     * First all items that are not being hovered are deleted,
     * Then the new items are added at the very beginning of the list.
     *
     * @param newItems New item List used to replace the current list
     */
    private fun onItemsChanged(newItems: List<GuestSelectorItem>) {
        replace(newItems)
    }

    /**
     * Removes all non-hover items and inserts the new items at the start of the list.
     *
     * @param newItems New item List used to replace the current list
     */
    private fun replace(newItems: List<GuestSelectorItem>) {
        // Hover rows survive and end up after the new items, e.g. [A, B, +] replaced with [C]
        // gives [C, +].
        items.removeAll(predicate = ::isNotHovered)
        items.addAll(0, newItems)
        notifyDataSetChanged()
    }

    /**
     * Event receiver for the recyclerview view.
     * It will receive the clicked view as well as its index to be passed
     * out to the selectors click observable later.
     *
     * @param item Clicked item
     * @param index index of the clicked view
     * @param ignored clicked view
     */
    private fun onItemClicked(item: GuestSelectorItem, index: Int, ignored: View) {
        // The hover row emits true on hoverClick; other rows emit their position on itemClick.
        when (item.hover) {
            true -> rxSelector?.hoverClick?.onNext(true)
            false -> rxSelector?.itemClick?.onNext(index)
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun isNotHovered(item: GuestSelectorItem): Boolean {
        return !item.hover
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * A single view type; returning the layout id lets onCreateViewHolder inflate it directly.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.guest_selector_item
    }

    /**
     * Inserts the new item right above the hover item
     * or appends it at the very end if there
     * is no hover item.
     *
     * @param item Item to be appended
     */
    private fun addItem(item: GuestSelectorItem) {
        // Add new item above the hover item
        // Get the index of the hover item
        val index = this.items
            .indexOfFirst(GuestSelectorItem::hover)
            .takeIf { it >= 0 }
        // Inserting at the hover index pushes the hover row down: [A, +] plus B gives [A, B, +]
        // with B selected. Without a hover row the item is appended and selection is unchanged.
        if (index != null) {
            // Insert the new item right in the place of the hover item
            items.add(index, item)
            // Select the newly inserted item
            select(index)
        } else {
            items.add(item)
        }

        notifyDataSetChanged()
    }

    private fun bindItem(
        holder: GuestSelectorViewHolder,
        item: GuestSelectorItem,
        lastItem: Boolean
    ) {
        holder.setTitle(item.title)
        holder.setHighlighted(item.selected)
        holder.setLastItem(lastItem)

        val isHover = item.hover
        // The hover flag, not item.selected, picks text and tint colours, so the add row gets the
        // selected colours; item.selected only drives the background.
        holder.setSelected(isHover)

        val icon = when (isHover) {
            false -> R.drawable.ic_person
            true -> R.drawable.ic_add_action
        }

        holder.setIcon(icon)
    }

    override fun onBindViewHolder(holder: GuestSelectorViewHolder, position: Int) {
        val item = items[position]
        // Only non-hover rows count, so for [A, B, +] count is 2 and lastItem is true at position
        // 1.
        val count = items.count {
            when (it.hover) {
                false -> true
                true -> false
            }
        }
        val lastItem = count - 1 == position
        bindItem(holder, item, lastItem)
        // position is captured at bind time; structural changes here call notifyDataSetChanged, so
        // listeners get rebound.
        holder.itemView.setSafeOnClickListener { onItemClicked(item, position, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestSelectorViewHolder {
        // The inflater comes from the first parent's context and is reused afterwards.
        if (layoutInflater == null) {
            val inflater = LayoutInflater.from(parent.context)
            layoutInflater = inflater
        }
        val inflater = layoutInflater ?: throw UninitializedPropertyAccessException("layoutInflater")
        val inflated: View = inflater.inflate(viewType, parent, false)
        return GuestSelectorViewHolder(GuestSelectorItemBinding.bind(inflated))
    }
}

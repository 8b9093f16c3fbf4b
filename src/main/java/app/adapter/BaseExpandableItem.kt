package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IExpandable
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder

/**
 * A parent row of the app's expandable lists (expandable.adapter.ExpandableAdapter): it binds its
 * own layout's view in bindView, and its sub-items show under it while it is expanded.
 */
abstract class BaseExpandableItem(
    subItems: List<BaseSectionableItem> = emptyList(),
) : AbstractFlexibleItem<BaseExpandableItem.ViewHolder>(), IExpandable<BaseExpandableItem.ViewHolder, BaseSectionableItem> {

    private var expanded = false
    private var subItemList: MutableList<BaseSectionableItem> = subItems.toMutableList()

    abstract fun bindView(view: View?, position: Int)

    /** Called when the row is tapped in an expandable adapter, after it has expanded or collapsed. */
    open fun onReset() {}

    override fun isExpanded(): Boolean = expanded

    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun getExpansionLevel(): Int = 0

    override fun getSubItems(): MutableList<BaseSectionableItem> = subItemList

    fun setSubItems(subItems: List<BaseSectionableItem>) {
        subItemList = subItems.toMutableList()
    }

    fun hasSubItems(): Boolean = subItemList.isNotEmpty()

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): ViewHolder =
        ViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) = bindView(holder.itemView, position)

    class ViewHolder(view: View, adapter: FlexibleAdapter<*>) : ExpandableViewHolder(view, adapter)
}

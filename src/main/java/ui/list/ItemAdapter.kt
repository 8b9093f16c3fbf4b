/*
 * Feeds a RecyclerView from a mutable list of ListItem, showing header items with one layout and
 * every other item with an option layout. getItemViewType returns a layout id, which
 * onCreateViewHolder inflates and uses to choose the holder class. replace swaps the whole list,
 * and title taps are reported through the two nullable callbacks.
 */
package ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.visibleOrGone
import app.ui.list.ItemType
import app.ui.list.items.ListItem
import res.LayoutIds
import res.ResIds

class ItemAdapter(
    private val itemList: MutableList<ListItem> = emptyList<ListItem>().toMutableList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = itemList.size

    /**
     * The view type doubles as the layout resource id inflated in onCreateViewHolder, so a new
     * item type needs a layout id here and a matching holder branch there.
     */
    override fun getItemViewType(position: Int) = when (itemList[position].itemType) {
        ItemType.HEADER -> LayoutIds.headerItem
        else -> LayoutIds.optionItem
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TextItemViewHolder -> holder.bind(itemList[position])
            is IconItemViewHolder -> holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is built from the first parent's context and reused for every later holder.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val v = layoutInflater.inflate(viewType, parent, false)
        // Only the header layout gets a text holder; any other view type becomes an icon holder.
        if (viewType == LayoutIds.headerItem) {
            return TextItemViewHolder(v)
        }
        return IconItemViewHolder(v)
    }

    /**
     * Clears and refills the same backing list, then redraws every row.
     */
    fun replace(items: List<ListItem>) {
        itemList.clear()
        itemList.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both callbacks are read when a tap happens, not at bind time, so setting them after rows are
     * bound still takes effect.
     */
    var clickAction: (() -> Unit)? = null

    var itemClickAction: ((ListItem) -> Unit)? = null

    private lateinit var layoutInflater: LayoutInflater

    inner class TextItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val title: TextView? = view.findViewById(ResIds.title)

        internal fun bind(item: ListItem) {
            title?.apply {
                text = item.name
                // Each bind replaces the previous listener, so a recycled holder never reports a
                // stale row.
                setOnClickListener {
                    clickAction?.invoke()
                }
            }
        }
    }

    inner class IconItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val divider: View? = view.findViewById(ResIds.divider)
        private val startIcon: ImageView? = view.findViewById(ResIds.startIcon)
        private val title: TextView? = view.findViewById(ResIds.title)
        private val checkIcon: ImageView? = view.findViewById(ResIds.checkIcon)

        internal fun bind(position: Int) {
            val item = itemList[position]
            checkIcon?.visibleOrGone(item.isSelected)
            title?.apply {
                text = item.name
                setOnClickListener {
                    itemClickAction?.invoke(item)
                }
            }
            divider?.apply {
                // Every row except the last shows its divider: with 3 items, positions 0 and 1
                // show one and position 2 does not.
                visibleOrGone(position < itemList.size - 1)
            }
            startIcon?.apply {
                visibleOrGone(item.startIcon != null)
                // A null startIcon only hides the view; the image from an earlier bind stays set
                // on it.
                item.startIcon?.let {
                    setImageResource(it)
                }
            }
        }
    }
}

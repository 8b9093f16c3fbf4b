/*
 * Shows dress entries in a RecyclerView, using a title card for entries that are empty and a dress
 * card for the rest. The view type picked for each position decides which holder is inflated.
 * Binding attaches a tap animation whose action passes the entry's url to the listener set from
 * outside. The list, subtitle and listener live in the adapter and change only through its
 * setters.
 */
package dresses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DressItemBinding
import app.databinding.TitleItemBinding
import app.dresses.DressViewHolder
import app.dresses.TitleViewHolder
import app.dresses.bindDress
import app.dresses.bindTitle
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import dresses.model.DressItemEntity as DressItem

/**
 * The list passed in is kept and changed in place by addItem and replaceItems, so a caller that
 * still holds it sees those changes.
 */
class DressesCardAdapter(
    private val items: MutableList<DressItem> = mutableListOf(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shown on every title card, and passed to bindTitle as is, even when null.
     */
    private var subtitle: String? = null

    /**
     * Gets the tapped entry's url. While it is null, taps only animate.
     */
    private var onItemClick: ((String) -> Unit)? = null

    /**
     * Set from the first parent's context in onCreateViewHolder unless it was assigned before.
     */
    lateinit var layoutInflater: LayoutInflater

    /**
     * Title cards and dress cards report a tap the same way, with the entry's url.
     */
    private fun onNewDressTapped(adapter: DressesCardAdapter, item: DressItem) {
        adapter.onItemClick?.invoke(item.url)
    }

    private fun onDressTapped(adapter: DressesCardAdapter, item: DressItem) {
        adapter.onItemClick?.invoke(item.url)
    }

    override fun toString(): String {
        return "DressesCardAdapter(items=$items)"
    }

    /**
     * Only the items decide equality. Subtitle and listener are ignored, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DressesCardAdapter) return false

        if (items != other.items) return false

        return true
    }

    override fun getItemCount(): Int {
        return this.items.size
    }


    override fun getItemViewType(position: Int): Int {
        // For example, items [empty, filled] give NEW_DRESS.ordinal then DRESS.ordinal, so the
        // first row gets a title card and the second a dress card.
        return when (items[position].isEmpty) {
            true -> DressViewType.NEW_DRESS.ordinal
            false -> DressViewType.DRESS.ordinal
        }
    }

    override fun hashCode(): Int {
        return items.hashCode()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dress = this.items[position]
        when (holder) {
            is DressViewHolder -> {
                holder.bindDress(dress)
                // The tap action is attached again on every bind, so it reports the entry now
                // bound to this holder.
                holder.itemView.addAnimationWhenTapWithAction {
                 onDressTapped(this, dress)
                }
            }
            is TitleViewHolder -> {
                // The title text comes from the adapter's subtitle, not from the entry, but a tap
                // still sends the entry's url.
                holder.bindTitle(subtitle)
                holder.itemView.addAnimationWhenTapWithAction {
                    onNewDressTapped(this, dress)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is created lazily from the first parent's context
        if (::layoutInflater.isInitialized.not()) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return when {
            // Any view type other than NEW_DRESS.ordinal gets a dress card.
            viewType == DressViewType.NEW_DRESS.ordinal -> TitleItemBinding.inflate(layoutInflater).let(::TitleViewHolder)
            else -> DressItemBinding.inflate(layoutInflater).let(::DressViewHolder)
        }
    }


    fun addItem(item: DressItem) {
        this.items.add(item)
    }

    /**
     * The contents are replaced in place, so the adapter keeps the same list object.
     */
    fun replaceItems(items: List<DressItem>) {
        this.items.clear()
        this.items.addAll(items)
    }

    fun setSubtitle(subtitle: String?) {
        this.subtitle = subtitle
    }

    fun setOnItemClickListener(listener: ((String) -> Unit)?) {
        onItemClick = listener
    }
}

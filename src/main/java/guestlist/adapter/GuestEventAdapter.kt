package guestlist.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.ItemGuestEventBinding
import databinding.ItemPlaceholderBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import resourceids.GuestSelectionLayouts

/**
 * Owns its backing list; contents change only through replace, which redraws every row.
 */
internal class GuestEventAdapter(
    private val items: MutableList<GuestEvent> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemClickListener: ((Int?) -> Unit)? = null

    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = items.size

    // Items without an id are shown as placeholders
    override fun getItemViewType(position: Int): Int =
        when {
            // The view type depends only on the id, not on title or icon.
            items[position].id == null -> GuestSelectionLayouts.PLACEHOLDER
            else -> GuestSelectionLayouts.EVENT
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is created once from the first parent's context and reused for every later
        // row.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return when (viewType) {
            GuestSelectionLayouts.EVENT -> GuestEventViewHolder(ItemGuestEventBinding.inflate(layoutInflater, parent, false))
            else -> PlaceholderViewHolder(ItemPlaceholderBinding.inflate(layoutInflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull means a position past the end binds nothing instead of throwing, and the click
        // reports a null id.
        val event: GuestEvent? = items.getOrNull(position)
        event?.let { guestEvent ->
            if (holder is GuestEventViewHolder) bindEvent(holder, guestEvent)
        }
        // The listener is read at click time, so one set after binding still applies. Placeholder
        // rows report their null id.
        holder.itemView.setSafeOnClickListener { onItemClickListener?.invoke(event?.id) }
    }

    private fun bindEvent(holder: GuestEventViewHolder, item: GuestEvent) {
        holder.title = item.title
        holder.subtitle = item.subtitle
        holder.iconUrl = item.iconUrl
    }

    fun setOnItemClickListener(listener: ((Int?) -> Unit)?) {
        this.onItemClickListener = listener
    }

    /**
     * The items are copied into the owned list, so later changes to the argument do not reach the
     * adapter.
     */
    fun replace(items: List<GuestEvent>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

}

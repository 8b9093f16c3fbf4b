package vendors

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PreloadedCardBinding
import app.ui.vendorlist.bind
import app.ui.vendorlist.SelectableCardViewHolder
import app.vendors.entity.CardEntity

/**
 * Adapter that shows CardEntity items as cards through SelectableCardViewHolder and reports taps
 * through the optional onItemSelected callback.
 */
data class MyVendorCardAdapter(
    val items: MutableList<CardEntity> = mutableListOf(),
    val onItemSelected: ((CardEntity) -> Unit)? = null
) : RecyclerView.Adapter<SelectableCardViewHolder>() {

    /**
     * Created lazily from the first parent's context and reused for every later inflation.
     */
    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int =
        items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableCardViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding = PreloadedCardBinding.inflate(layoutInflater, parent, false)
        return SelectableCardViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectableCardViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // Each bind replaces the listener, so a recycled holder reports the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            onItemSelected?.invoke(item)
        }
    }

    /**
     * Clears and then refills the same list object, so getItemCount reads the new size.
     */
    fun replaceItems(newItems: List<CardEntity>) {
        items.clear()
        items.addAll(newItems)
    }
}

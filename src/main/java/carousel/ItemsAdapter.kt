/*
 * Adapter that inflates one vendor card per CardEntity, wires its select, plus and browse actions
 * to the host's callbacks, and sizes each card from the screen width; setItems replaces the whole
 * list and redraws it.
 */
package carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import entities.CardEntity
import databinding.VendorItemBinding
import app.vendors.ui.VendorViewHolder

internal class ItemsAdapter(
    private val items: MutableList<CardEntity> = mutableListOf(),
    private val screenWidthInPx: Int,
    private val onItemSelected: (CardEntity) -> Unit,
    private val onPlusAction: (CardEntity) -> Unit,
    private val onBrowseAction: (String) -> Unit
): RecyclerView.Adapter<VendorViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VendorViewHolder {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = VendorItemBinding.inflate(layoutInflater, parent, false)
        return VendorViewHolder(binding) { url -> onBrowseAction(url) }
    }

    override fun onBindViewHolder(holder: VendorViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, { onItemSelected(item) }, { onPlusAction(item) })

        holder.itemView.apply {
            // Width is 87.5% of the screen when known, e.g. 1080 px gives 945; a width of zero or
            // less keeps the inflated width.
            layoutParams = ViewGroup.LayoutParams(
                if (screenWidthInPx <= 0) layoutParams.width else (screenWidthInPx * 0.875).toInt(),
                holder.itemView.layoutParams.height
            )
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CardEntity>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

}

/*
 * Shows a fixed list of offers in a RecyclerView: each row is inflated from a binding, filled by
 * the holder's bind extension, and passes check changes to an optional listener.
 */
package offer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.OfferItemBinding
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import offers.OfferViewHolder

class OfferAdapter(private val items: List<Offer>) : RecyclerView.Adapter<OfferViewHolder>() {

    internal var onOfferClickListener: ((Offer) -> Unit)? = null
    /**
     * Built from the first parent's context and reused for later rows.
     */
    lateinit var layoutInflater: LayoutInflater

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        val item = items[position]
        with(holder) { item.bind() }
        // Reassigned on every bind, so a recycled holder reports the offer now at its position.
        holder.onCheckedChange = { onOfferClickListener?.invoke(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val itemBinding = OfferItemBinding.inflate(layoutInflater, parent, false)
        return OfferViewHolder(itemBinding)
    }

    fun checkAll() {
        // Sets the flag on every offer in place.
        items.forEach { it.checked = true }
    }
}

package app.nested

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deals.DealItemEntity
import app.sections.CardViewHolder
import app.sections.databinding.CardBinding

/**
 * The deals of `app.sections.SectionViewHolder`, each on an `app.sections.CardViewHolder`; a deal's
 * button hands its id to the item click. Its ids are the deals' ids. In no file; written from the holder.
 */
class NestedItemAdapter : RecyclerView.Adapter<CardViewHolder>() {

    private var items: List<DealItemEntity> = emptyList()
    private var onItemClick: ((Int) -> Unit)? = null

    fun submitItems(items: List<DealItemEntity>) {
        this.items = items
    }

    fun setOnItemClick(value: ((Int) -> Unit)?) {
        onItemClick = value
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardViewHolder(CardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        holder.binding.actionButton.setOnClickListener { onItemClick?.invoke(item.id) }
    }
}

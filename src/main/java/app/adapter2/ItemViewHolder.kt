package app.adapter2

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemListBinding

/**
 * RecyclerView ViewHolder that shows an item's title.
 */
class ItemViewHolder(val binding: ItemListBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A null title leaves the view with no text.
     */
    fun setTitle(title: String?) {
        binding.title.text = title
    }
}

/*
 * Feeds a list of DressItemEntity rows to a RecyclerView, binding each into an ImageItemHolder
 * inflated from MenuItemBinding. Tapping a row passes that item's url to itemClickListener.
 */
package app.profile.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import bindings.MenuItemBinding
import dresses.model.DressItemEntity
import ui.ImageItemHolder

internal class MenuAdapter(
    private val items: MutableList<DressItemEntity> = mutableListOf(),
) : RecyclerView.Adapter<ImageItemHolder>() {

    var itemClickListener: ((String) -> Unit)? = null

    lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageItemHolder {
        // The inflater comes from the first parent's context and is reused for every later row.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = MenuItemBinding.inflate(layoutInflater, parent, false)
        return ImageItemHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageItemHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item)
        // The tap action captures this position's item, so a recycled holder always reports the
        // url of the item it now shows.
        holder.setOnTapAction = {
            itemClickListener?.invoke(item.url)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The adapter keeps its own list and copies the new items into it, so later changes to
     * newItems do not reach it.
     */
    fun setItems(newItems: List<DressItemEntity>) {
        items.clear()
        items.addAll(newItems)
    }
}

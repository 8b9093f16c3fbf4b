/*
 * Shows GuestsAppItemEntity items in a RecyclerView, binding each one into an ImageCardHolder
 * built over an inflated FormItemBinding. A tap on a row passes that item's appLink to
 * onItemClick.
 */
package form.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.card2.ImageCardHolder
import databinding.FormItemBinding
import guests.GuestsAppItemEntity

class FormOptionsAdapter(
    private val items: MutableList<GuestsAppItemEntity> = mutableListOf()
) : RecyclerView.Adapter<ImageCardHolder>() {

    /**
     * Created from the first parent's context and reused for every later holder.
     */
    lateinit var layoutInflater: LayoutInflater
    var onItemClick: ((String) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ImageCardHolder, position: Int) {
        val item = items[position]
        with(holder) { item.bindItem() }
        // The listener is set again on each bind, so a recycled holder reports the item it
        // currently shows.
        holder.setOnClick { invokeClick(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCardHolder {
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = FormItemBinding.inflate(layoutInflater, parent, false)
        return ImageCardHolder(binding)
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list are not
     * seen.
     */
    fun setItems(items: List<GuestsAppItemEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

    private fun invokeClick(item: GuestsAppItemEntity) {
        onItemClick?.invoke(item.appLink)
    }
}

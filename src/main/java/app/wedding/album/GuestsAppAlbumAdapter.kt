/*
 * Shows album items as cards in a RecyclerView and turns taps into link strings for onLinkClick.
 * onCreateViewHolder inflates an item binding. onBindViewHolder binds each item through bindCard,
 * so a tap on the image sends the item's appLink, while the tap animation on the whole row sends
 * its url. Rows come from the constructor list or from replaceItems, and equality and hash follow
 * that list.
 */
package app.wedding.album

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemAlbumBinding
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import guests.GuestsAppItemEntity

class GuestsAppAlbumAdapter(
    private val items: MutableList<GuestsAppItemEntity> = mutableListOf()
) : RecyclerView.Adapter<GuestsAppAlbumViewHolder>() {

    lateinit var layoutInflater: LayoutInflater
    /**
     * Receives appLink or url strings from taps; while it is null, taps open no link.
     */
    var onLinkClick: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestsAppAlbumViewHolder {
        // The inflater is taken from the first parent's context and reused for every later holder.
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemAlbumBinding.inflate(layoutInflater, parent, false)
        return GuestsAppAlbumViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GuestsAppAlbumViewHolder, position: Int) {
        val item = items[position]
        holder.bindCard(item) { openPrimaryLink(item) }
        holder.itemView.addAnimationWhenTapWithAction { openSecondaryLink(item) }
    }

    override fun getItemCount(): Int = items.size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestsAppAlbumAdapter) return false

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int = items.hashCode()

    override fun toString(): String = "GuestsAppAlbumAdapter(items=$items)"


    /**
     * Clears the backing list, then appends the given items in order, so an empty argument leaves
     * no rows.
     */
    fun replaceItems(items: List<GuestsAppItemEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

    private fun openPrimaryLink(item: GuestsAppItemEntity) {
        onLinkClick?.invoke(item.appLink)
    }

    private fun openSecondaryLink(item: GuestsAppItemEntity) {
        onLinkClick?.invoke(item.url)
    }
}

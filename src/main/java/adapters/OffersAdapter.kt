package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homescreen.websites.CardImageBinding
import app.homescreen.websites.CardImageViewHolder
import app.homescreen.websites.ThumbnailImageBinding
import app.homescreen.websites.ThumbnailImageViewHolder
import app.homescreen.websites.bindCardImage
import app.homescreen.websites.bindThumbnailImage
import website.WebsiteItemEntity

/**
 * The website templates of the website card's empty part (WebsitesEmptyLayout), written from it: a
 * horizontal template shows its captures on the card image, a vertical one on the thumbnail; a tap
 * hands the template to onItemSelected.
 */
class OffersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<WebsiteItemEntity>()

    var onItemSelected: ((WebsiteItemEntity) -> Unit)? = null

    fun setItems(newItems: List<WebsiteItemEntity>) {
        items.clear()
        items.addAll(newItems)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position].isHorizontal) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) CardImageViewHolder(CardImageBinding.inflate(inflater, parent, false))
        else ThumbnailImageViewHolder(ThumbnailImageBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is CardImageViewHolder -> holder.bindCardImage(item)
            is ThumbnailImageViewHolder -> holder.bindThumbnailImage(item)
        }
        holder.itemView.setOnClickListener { onItemSelected?.invoke(item) }
    }
}

/*
 * Adapter that takes its item count and items from the presenter and inflates the same layout for
 * every row. It leaves the binder to choose the section, content or button form of each row by
 * position. Each view holder remembers its last bound position, so a tap on the row opens that
 * favourite's URL.
 */
package app.favourites.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.screens.providers.favorites.model.FavouriteGroup
import providers.FavouritesView
import resources.LayoutIds

internal class FavouritesAdapter(
    private val presenter: FavouritesView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val selectionItemView: View = LayoutInflater.from(viewGroup.context).inflate(LayoutIds.favouriteItem, viewGroup, false)
        return ItemViewHolder(selectionItemView)
    }

    /**
     * With no presenter the list is empty.
     */
    override fun getItemCount(): Int = presenter?.getFavouritesCount() ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) holder.bind(position)
    }

    private fun getFavourite(position: Int): FavouriteGroup.Favourite? = presenter?.getFavourite(position)

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var binder: FavouriteItemBinder? = null
        private var position: Int? = null

        init {
            this.binder = FavouriteItemBinder(itemView)
            itemView.setOnClickListener(this)
        }

        fun bind(position: Int) {
            this.position = position
            binder?.bindItem(getFavourite(position), position, itemCount, presenter)
        }

        override fun onClick(view: View) {
            val position = position
            // Taps on the first (section) and last (button) rows are ignored; with 4 items only
            // positions 1 and 2 open a URL.
            if (position != null && position > 0 && position < itemCount - 1) {
                presenter?.openFavouriteUrl(getFavourite(position)?.url)
            }
        }
    }
}

/*
 * Copies one deal entity's image URL, title, description and checked flag onto its row view.
 */
package app.ui.deals

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.deals.DealItemEntity

import app.views.DealItemView

class DealItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(dealItem: DealItemEntity) {
        (itemView as? DealItemView)?.apply {
            setImageUrl(dealItem.imageUrl)
            setTitle(dealItem.title)
            setDescription(dealItem.description)
            setChecked(dealItem.isChecked)
        }
    }
}

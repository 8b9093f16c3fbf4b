package app.searched.card

import android.widget.TextView
import app.cards.CardStateViewHolder
import app.databinding.VendorsCarouselCardBinding
import vendor.search.SearchedVendorCategory
import vendor.search.SearchedVendorEntity
import vendor.search.SearchedVendorItemEntity

/**
 * The card feed's searched-vendors carousel: its title, the categories as tabs (a tapped one
 * becomes the selected category), the vendors (the card's, then a category's as they arrive), the
 * card's action and its view-all button.
 */
internal class SearchedVendorsCardViewHolder(private val binding: VendorsCarouselCardBinding) : CardStateViewHolder(binding.root) {

    var selectedCategory: SearchedVendorCategory? = null
        private set

    private var onCategoryClick: ((SearchedVendorCategory) -> Unit)? = null
    private var onItemClick: ((SearchedVendorItemEntity) -> Unit)? = null

    fun bind(vendors: SearchedVendorEntity, selected: SearchedVendorCategory?) = with(binding) {
        selectedCategory = selected
        title.text = vendors.title
        categories.removeAllViews()
        vendors.categories.forEach { category ->
            categories.addView(TextView(root.context).apply {
                text = category.title
                isSelected = category == selected
                setOnClickListener {
                    selectedCategory = category
                    onCategoryClick?.invoke(category)
                }
            })
        }
        setItems(vendors.items)
    }

    fun setItems(vendors: List<SearchedVendorItemEntity>) = with(binding.items) {
        removeAllViews()
        vendors.forEach { vendor ->
            addView(TextView(context).apply {
                text = vendor.title
                setOnClickListener { onItemClick?.invoke(vendor) }
            })
        }
    }

    fun setOnClick(action: () -> Unit) = binding.action.setOnClickListener { action() }

    fun setOnViewAllClick(action: () -> Unit) = binding.viewAll.setOnClickListener { action() }

    fun setOnCategoryClick(action: (SearchedVendorCategory) -> Unit) {
        onCategoryClick = action
    }

    fun setOnItemClick(action: (SearchedVendorItemEntity) -> Unit) {
        onItemClick = action
    }
}

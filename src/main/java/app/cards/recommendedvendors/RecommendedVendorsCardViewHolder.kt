package app.cards.recommendedvendors

import android.widget.TextView
import app.cards.CardStateViewHolder
import app.databinding.VendorsCarouselCardBinding
import app.vendor2.RecommendedVendorCategoryEntity
import app.vendor2.RecommendedVendorEntity
import app.vendor2.RecommendedVendorItemEntity
import com.bravatec.android.lib.android.extensions.gone

/**
 * The card feed's recommended-vendors carousel: its title, the categories as tabs, the vendors
 * (the card's, then a category's as they arrive) and the card's action; it has no view-all.
 */
internal class RecommendedVendorsCardViewHolder(private val binding: VendorsCarouselCardBinding) : CardStateViewHolder(binding.root) {

    private var onCategoryClick: ((RecommendedVendorCategoryEntity) -> Unit)? = null
    private var onItemClick: ((RecommendedVendorItemEntity) -> Unit)? = null

    init {
        binding.viewAll.gone()
    }

    fun bind(vendors: RecommendedVendorEntity, selected: RecommendedVendorCategoryEntity?) = with(binding) {
        title.text = vendors.title
        categories.removeAllViews()
        vendors.categories.forEach { category ->
            categories.addView(TextView(root.context).apply {
                text = category.title
                isSelected = category == selected
                setOnClickListener { onCategoryClick?.invoke(category) }
            })
        }
        setItems(vendors.items)
    }

    fun setItems(vendors: List<RecommendedVendorItemEntity>) = with(binding.items) {
        removeAllViews()
        vendors.forEach { vendor ->
            addView(TextView(context).apply {
                text = vendor.title
                setOnClickListener { onItemClick?.invoke(vendor) }
            })
        }
    }

    fun setOnClick(action: () -> Unit) = binding.action.setOnClickListener { action() }

    fun setOnCategoryClick(action: (RecommendedVendorCategoryEntity) -> Unit) {
        onCategoryClick = action
    }

    fun setOnItemClick(action: (RecommendedVendorItemEntity) -> Unit) {
        onItemClick = action
    }
}

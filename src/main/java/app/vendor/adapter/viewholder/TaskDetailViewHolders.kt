package app.vendor.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemArticleBinding
import app.databinding.ItemVendorBinding
import app.views.DealItemView
import com.bravatec.android.lib.android.extensions.loadUrl
import net.wellavik.planner.multi.checklist.presentation.commons.models.Article
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.RecommendedVendor
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.Vendor
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView

/** A saved vendor's row of the task detail (VendorAdapter). Rate is times 100, negative for none. */
class VendorViewHolder(private val binding: ItemVendorBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(vendor: Vendor) {
        with(binding.root) {
            imageUrl = vendor.imageUrl
            name = vendor.name
            location = vendor.location
            numOfReviews = vendor.numOfReviews
            rating = vendor.rate.takeIf { it >= 0 }?.let { it / 100 }
        }
    }
}

/** A deal's row of the task detail (DealAdapter), on a DealItemView. */
class DealViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(deal: Deal) {
        (itemView as? DealItemView)?.apply {
            setImageUrl(deal.imageUrl)
            setTitle(deal.title)
            setDescription(deal.description)
            setChecked(deal.isChecked)
        }
    }
}

/** A related article's row of the task detail (ArticleAdapter). */
class ArticleViewHolder(val binding: ItemArticleBinding) : RecyclerView.ViewHolder(binding.root)

object ArticleBinder {
    fun bind(holder: ArticleViewHolder, article: Article) {
        with(holder.binding) {
            tvTitle.text = article.title
            tvCategory.text = article.category
            ivImage.loadUrl(article.imageUrl)
        }
    }
}

/** A recommended vendor's card of the task detail (RecommendedVendorAdapter and the single card). */
class RecommendedVendorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(vendor: RecommendedVendor) {
        (itemView as? RecommendedVendorView)?.apply {
            imageUrl = vendor.image
            title = vendor.title
            location = vendor.location
            match = vendor.match.ifEmpty { null }
            counter = vendor.numOfReviews
            rating = vendor.rating.takeIf { it >= 0 }?.let { it / 100 }
        }
    }
}

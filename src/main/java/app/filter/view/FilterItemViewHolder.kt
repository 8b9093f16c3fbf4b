/*
 * Renders one recommended vendor row with an image, title, subtitle and a rating derived from a
 * 0-100 score. The rating text is only shown when there are reviews. bind sets reviewCount before
 * setRating because buildRatingText reads it.
 */
package app.filter.view

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FilterItemBinding
import app.resources2.StringRes
import app.vendor2.RecommendedVendorItemEntity
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrInvisible

class FilterItemViewHolder(
    private val binding: FilterItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    private var imageUrl: String? = null
    private var rating: Float = 0F
        private set
    private var reviewCount: Int = 0

    /**
     * Only the rating number is bold. The builder returns null when reviewCount is 0, which clears
     * the rating text.
     */
    private fun buildRatingText(): SpannableStringBuilder? = SpannableStringBuilder().apply {
        val startIndex = length
        append(rating.toString())
        setSpan(
            StyleSpan(Typeface.BOLD), startIndex, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        append(" (${reviewCount})")
    }.takeIf { reviewCount > 0 }

    fun RecommendedVendorItemEntity.bind() {
        setImageUrl(imageUrl)
        setSubtitle(title)
        reviewCount = numReviews
        setRating(rating)
        setTitle(label)
        binding.rating.contentDescription =
            binding.rating.resources.getString(
                StringRes.rating_content_description,
                this@FilterItemViewHolder.rating
            )
    }

    fun setImageUrl(value: String?) {
        if (value != null) binding.image.loadUrl(value) else binding.image.setImageDrawable(null)
        imageUrl = value
    }

    fun setTitle(value: String?) {
        binding.title.text = value
    }

    fun setRating(value: Float) {
        // Converts a 0-100 score to a 0-5 rating truncated to one decimal
        rating = (value * 5F / 100 * 10).toInt() / 10f
        // Example: 87 gives 87*5/100*10 = 43.5, truncated to 43, so the rating is 4.3. A negative
        // score clamps to 0, which hides the star; invisible keeps its space in the layout.
        rating = maxOf(rating, 0f)
        binding.rating.text = buildRatingText()
        binding.star.visibleOrInvisible(rating > 0)
    }

    fun setSubtitle(value: String?) {
        binding.subtitle.text = value
    }
}

/*
 * Fills a vendor card through properties whose setters write straight into the bound views.
 * Optional text is hidden when it is null or empty, the rating group when the rating is not
 * positive, and the favourite icon when the flag is false. Properties that start with an initial
 * value do not run their setters, so those views keep their layout state until first assigned.
 */
package net.wellavik.planner.ui.views.recommendedvendor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.RecommendedVendorBinding

class RecommendedVendorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = RecommendedVendorBinding.inflate(LayoutInflater.from(context), this, true)

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL leaves any image already loaded in place.
            value?.let {
                binding.ivItem.loadUrl(it)
            }
        }

    /**
     * The getter reads back the view's text, so it returns an empty string rather than null after
     * null is set.
     */
    var title: String?
        get() = binding.tvTitle.text.toString()
        set(value) = binding.tvTitle.setText(value)

    var location: String?
        get() = binding.tvLocation.text.toString()
        set(value) {
            binding.tvLocation.visibleOrGone(!value.isNullOrEmpty())
            binding.tvLocation.setText(value)
        }

    var rating: Float? = null
        set(value) {
            field = value
            binding.vgRating.visibleOrGone(value != null && value > 0)
            // The value is treated as a fraction of the full bar. For example, 0.8 with five stars
            // gives a rating of 4, and null gives 0.
            binding.ratingBar.rating = ((value ?: 0f) * binding.ratingBar.numStars)
        }

    var match: String?
        get() = binding.tvMatch.text.toString()
        set(value) {
            binding.tvMatch.visibleOrGone(!value.isNullOrEmpty())
            binding.tvMatch.setText(value)
        }

    var counter: Int? = null
        set(value) {
            field = value
            // Only the text changes. The counter view stays visible and is empty when the value is
            // null.
            binding.tvCounter.text = value?.toString()
        }

    var favourite: Boolean = false
        set(value) {
            field = value
            binding.ivFavourite.visibleOrGone(value)
        }
}

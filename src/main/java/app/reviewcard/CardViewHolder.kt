/*
 * Holds one review card row through write-through properties: each setter stores its value and
 * updates the view at once, so assigning properties is how a card is rendered, as bindCard does.
 * Optional texts hide their views when blank, listeners are wrapped in view callbacks, and the
 * review summary gets its minimum count coloured and bolded.
 */
package app.reviewcard

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import app.card.state.ScreenState
import app.databinding.CardBinding
import app.ui.gesture.ButtonColorToken
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.loadUrl

internal class CardViewHolder(
    private val binding: CardBinding
) : RecyclerView.ViewHolder(binding.root) {

    internal var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL leaves whatever image the view already shows.
            if (value != null) binding.image.loadUrl(value)
        }

    internal var description: String? = null
        set(value) {
            field = value
            binding.description.text = field
            // GONE when null or empty, so the blank line takes no space.
            binding.description.visibility =
                if (field.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        }

    internal var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitle.text = field
            binding.subtitle.visibility =
                if (field.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        }

    internal var buttonListener: (() -> Unit)? = null
        set(value) {
            field = value
            // The click listener calls the lambda captured here; assigning null still installs a
            // listener that does nothing.
            binding.button.setOnClickListener {
                value?.invoke()
            }
        }

    internal var ratingListener: ((Int) -> Unit)? = null
        set(value) {
            field = value
            // The float rating is truncated before reaching the callback, so 3.5 stars arrives as
            // 3.
            binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
                value?.invoke(rating.toInt())
            }
        }

    internal var state: ScreenState = ScreenState.Empty
        set(value) {
            field = value
            // Forwarded to the rate button's own state.
            binding.rateButton.state = value
        }

    internal var title: String? = null
        set(value) {
            field = value
            binding.title.text = field
        }

    internal var description2: String? = null
        set(value) {
            field = value
            binding.description2.text = field
        }

    internal var actionButtonText: (() -> Unit)? = null
        set(value) {
            binding.actionButton.action = value
        }

    internal fun setReviewSummary(
        resume: String,
        reviewVendorMin: Int?,
        reviewVendorMax: Int?
    ) {
        // The highlight colour is resolved from the summary view's context on each call.
        binding.reviewsSummary.text =
            formatReviews(
                resume,
                reviewVendorMin,
                reviewVendorMax,
                binding.reviewsSummary.context.color(ButtonColorToken.reviewHighlight)
            )
    }

    companion object {
        /**
         * resume is a format string filled with the minimum, then the maximum count. Example:
         * "From %d to %d reviews" with 12 and 40 gives "From 12 to 40 reviews"; the minimum is
         * found at index 5, so characters 5 to 7 are styled.
         */
        fun formatReviews(
            resume: String,
            reviewVendorMin: Int?,
            reviewVendorMax: Int?,
            color: Int
        ): SpannableString =
            SpannableString(String.format(resume, reviewVendorMin, reviewVendorMax)).apply {
                        formatReviewString(reviewVendorMin, color)
                    }

        // Colours and bolds the minimum review count when it is found after the first character
        private fun Spannable.formatReviewString(
            reviewMin: Int?,
            @ColorInt color: Int,
        ) {
            val minReviewIndex = indexOf(reviewMin.toString())
            // A miss gives -1 and a match at the start gives 0; both become null here and skip
            // styling. Only the first occurrence of the digits is considered.
            val maxReviewIndex = minReviewIndex.takeIf { it > 0 }
            if (maxReviewIndex != null) {
                val color = ForegroundColorSpan(color)
                setSpan(color, maxReviewIndex, maxReviewIndex + reviewMin.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val boldStyle = StyleSpan(Typeface.BOLD)
                setSpan(boldStyle, maxReviewIndex, maxReviewIndex + reviewMin.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}

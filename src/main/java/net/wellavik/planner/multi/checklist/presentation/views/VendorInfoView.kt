/*
 * Custom ConstraintLayout that inflates a vendor card layout into itself and pushes each property
 * assignment straight into the bound child views. The binding is created lazily, so the first
 * setter call, or the init block, triggers inflation. XML attributes set the card radius and
 * rating visibility once at construction; after that, callers set image, rating, review count,
 * location and name. Both rating and numOfReviews set the reviews text visibility, so whichever is
 * assigned last decides it.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import resources.R
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.VendorInfoBinding

class VendorInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view.
     */
    private val viewBinding: VendorInfoBinding by lazy { inflateBinding(context = context, view = this) }

    var imageUrl: String? = null
        set(value) {
            field = value
            viewBinding.ivVendorImage.loadUrl(url = field)
        }

    var enableRating: Boolean = false
        set(value) {
            field = value
            viewBinding.llVendorRatingContainer.visibleOrGone(field)
        }

    var rating: Float? = null
        set(value) {
            field = value
            with(viewBinding) {
                // Reads the backing field just assigned, so a null rating hides the review count
                // and draws zero stars; 0.8 on a five-star bar shows 4.
                tvReviews.visibleOrGone(rating != null)
                // The rating is scaled by the number of stars of the bar
                ratingView.rating = (value ?: 0f) * ratingView.numStars
            }
        }

    var numOfReviews: Int = 0
        set(value) {
            field = value
            with(viewBinding) {
                tvReviews.text = field.toString()
                tvReviews.visibleOrGone(field > 0)
            }
        }

    private var hasCardRadius: Boolean = false
        set(value) {
            field = value
            // The radius is 2 converted through toPx when enabled, otherwise zero.
            viewBinding.flContainer.radius = if (value) 2f.toPx() else 0f
        }

    var location: String?
        get() = viewBinding.tvVendorLocation.text.toString()
        set(value) {
            // The getter returns the text as a string, so it does not give back null after null is
            // set.
            viewBinding.tvVendorLocation.visibleOrGone(value != null)
            viewBinding.tvVendorLocation.text = value
        }

    var name: String?
        get() = viewBinding.tvName.text.toString()
        set(value) {
            viewBinding.tvName.text = value
        }

    init {
        attrs?.let {
            val typedArr = context.obtainStyledAttributes(it, R.styleable.VendorInfoView, defStyleAttr, 0)
            // Falls back to the current false value; the setter runs either way and updates the
            // container radius.
            hasCardRadius = typedArr.getBoolean(R.styleable.VendorInfoView_hasCardRadius, this.hasCardRadius)
            enableRating = typedArr.getBoolean(R.styleable.VendorInfoView_enableRating, false)
            typedArr.recycle()
        }
    }

    companion object {
        fun inflateBinding(context: Context, view: VendorInfoView): VendorInfoBinding {
            val layoutInflater = LayoutInflater.from(context)
            return VendorInfoBinding.inflate(layoutInflater, view, true)
        }
    }
}

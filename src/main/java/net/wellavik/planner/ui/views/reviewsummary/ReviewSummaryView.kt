/*
 * Shows a review summary with an image, title, subtitle, star rating and count. Each property's
 * setter pushes its value into the inflated views. Values can also come from XML attributes, which
 * are read once in init. bindInfo hands the stored values and the info container to the
 * ReviewInfoFiller default implementation, which fillInfo calls unchanged.
 */
package net.wellavik.planner.ui.views.reviewsummary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.visibleOrGone
import databinding.ReviewSummaryBinding
import reviewinfo.ReviewInfoFiller
import ui.R

class ReviewSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), ReviewInfoFiller {

    var imageUrl: String? = null
        set(value) {
            field = value
            // Unlike the other text setters' checks in this package, a null value is passed on to
            // loadUrl.
            binding.image.loadUrl(value)
        }

    var title: String? = null
        set(value) {
            field = value
            binding.title.text = value
        }
    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitle.text = value
        }
    var rating: Float = 0f
        set(value) {
            field = value
            binding.rating.rating = value
        }
    var count: Int = 0
        set(value) {
            field = value
            with(binding.count) {
                text = value.toString()
                // The count text is shown only when the count is above zero.
                visibleOrGone(value > 0)
            }
        }
    var ratingModifiable: Boolean = true
        set(value) {
            field = value
            // true lets the user change the rating, and false makes the bar display-only.
            binding.rating.setIsIndicator(!value)
        }

    /**
     * Lazy, so inflation happens on first use. That is in init when attrs are given, and otherwise
     * on the first property set, titleView read or bindInfo call.
     */
    private val binding by lazy { ReviewSummaryBinding.inflate(LayoutInflater.from(context), this, true) }

    val titleView: View
        get() = binding.title

    init {
        // Each attribute is assigned through its setter so the views update. Missing attributes
        // give null text, a rating of 0, a count of 0 and a modifiable rating. The array is
        // recycled once all values are read.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.rsvStyleables, defStyleAttr, 0)
            title = typedArray.getString(R.styleable.titleAttr)
            subtitle = typedArray.getString(R.styleable.subtitleAttr)
            rating = typedArray.getFloat(R.styleable.ratingAttr, 0f)
            count = typedArray.getInt(R.styleable.countAttr, 0)
            ratingModifiable = typedArray.getBoolean(R.styleable.ratingModifiableAttr, true)
            typedArray.recycle()
        }
    }

    override fun fillInfo(infoContainer: View, title: String?, subtitle: String?, count: Int?, rating: Float?) {
        super.fillInfo(infoContainer, title, subtitle, count, rating)
    }

    fun bindInfo() {
        // Passes the stored property values, so a rating changed by the user on the bar is not
        // included.
        fillInfo(binding.infoContainer, title, subtitle, count, rating)
    }
}

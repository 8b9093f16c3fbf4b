package net.wellavik.planner.ui.views.flexibleratingbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * The spotlight rows' star rating (written from its callers: a rating bar whose rating and change
 * listener they set).
 */
class FlexibleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.ratingBarStyleSmall,
) : AppCompatRatingBar(context, attrs, defStyleAttr) {
    init {
        setIsIndicator(true)
        numStars = 5
        stepSize = 0.1f
    }
}

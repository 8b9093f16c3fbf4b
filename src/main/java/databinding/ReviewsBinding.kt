package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.features.reviews.views.ReviewsStep1View
import net.wellavik.planner.features.reviews.views.ReviewsStep2View

/**
 * View binding of res/layout/reviews.xml.
 */
class ReviewsBinding private constructor(
    private val rootView: FrameLayout,
    val reviewsStep1: ReviewsStep1View,
    val reviewsStep2: ReviewsStep2View,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ReviewsBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewsBinding =
            bind(inflater.inflate(R.layout.reviews, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = ReviewsBinding(
            view as FrameLayout,
            view.findViewById(R.id.reviews_step1),
            view.findViewById(R.id.reviews_step2),
        )
    }
}

package reviewsbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/reviews_step1.xml.
 */
class ReviewsStep1Binding private constructor(
    private val rootView: LinearLayout,
    val close: ImageView,
    val title: TextView,
    val subtitle: TextView,
    val negativeOption: ImageView,
    val positiveOption: ImageView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ReviewsStep1Binding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ReviewsStep1Binding =
            bind(inflater.inflate(R.layout.reviews_step1, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = ReviewsStep1Binding(
            view as LinearLayout,
            view.findViewById(R.id.close),
            view.findViewById(R.id.title),
            view.findViewById(R.id.subtitle),
            view.findViewById(R.id.negative_option),
            view.findViewById(R.id.positive_option),
        )
    }
}

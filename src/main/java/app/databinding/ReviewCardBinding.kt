package app.databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import checklist.ui2.CardStateView
import net.wellavik.launcher.R

/**
 * View binding of res/layout/review_card.xml (the home's app-review card, app.ui.card.CardViewHolder):
 * the state view covers the card while it loads or failed.
 */
class ReviewCardBinding private constructor(
    val root: FrameLayout,
    val title: TextView,
    val subtitle: TextView,
    val image: ImageView,
    val likeButton: Button,
    val dontLikeButton: Button,
    val state: CardStateView,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun bind(view: View): ReviewCardBinding = ReviewCardBinding(
            view as FrameLayout,
            view.findViewById(R.id.review_app_title),
            view.findViewById(R.id.review_app_subtitle),
            view.findViewById(R.id.review_app_image),
            view.findViewById(R.id.review_app_like),
            view.findViewById(R.id.review_app_dont_like),
            view.findViewById(R.id.review_app_state),
        )
    }
}

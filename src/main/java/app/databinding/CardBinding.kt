package app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout

/**
 * View binding of res/layout/review_vendor_card.xml (the home's vendor-review card,
 * app.reviewcard.CardViewHolder): the root animator (rateButton) shows the card's state, the error
 * layout its retry action.
 */
class CardBinding private constructor(
    val root: BetterViewAnimator,
    val rateButton: BetterViewAnimator,
    val title: TextView,
    val description2: TextView,
    val image: ImageView,
    val subtitle: TextView,
    val description: TextView,
    val reviewsSummary: TextView,
    val ratingBar: RatingBar,
    val button: Button,
    val actionButton: StateCardErrorLayout,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun bind(view: View): CardBinding = (view as BetterViewAnimator).let {
            CardBinding(
                it, it,
                it.findViewById(R.id.review_card_title),
                it.findViewById(R.id.review_card_detail),
                it.findViewById(R.id.review_card_image),
                it.findViewById(R.id.review_card_subtitle),
                it.findViewById(R.id.review_card_description),
                it.findViewById(R.id.review_card_summary),
                it.findViewById(R.id.review_card_rating),
                it.findViewById(R.id.review_card_button),
                it.findViewById(R.id.review_card_error),
            )
        }
    }
}

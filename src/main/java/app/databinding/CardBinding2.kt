package app.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.base.widget.BetterViewAnimator
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout

/**
 * View binding of res/layout/contest_card.xml (the home's contest card, app.ui.card2.CardViewHolder):
 * the root animator shows the card's state, the error layout its retry action.
 */
class CardBinding2 private constructor(
    val root: BetterViewAnimator,
    val stateView: BetterViewAnimator,
    val image: ImageView,
    val textTitle: TextView,
    val textHighlighted: TextView,
    val textSubtitle: TextView,
    val button: Button,
    val actionView: StateCardErrorLayout,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun bind(view: View): CardBinding2 = (view as BetterViewAnimator).let {
            CardBinding2(
                it, it,
                it.findViewById(R.id.contest_card_image),
                it.findViewById(R.id.contest_card_title),
                it.findViewById(R.id.contest_card_highlighted),
                it.findViewById(R.id.contest_card_subtitle),
                it.findViewById(R.id.contest_card_button),
                it.findViewById(R.id.contest_card_error),
            )
        }
    }
}

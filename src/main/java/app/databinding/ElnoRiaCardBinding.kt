package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import checklist.ui2.CardStateView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout

/**
 * View binding of res/layout/elno_ria_card.xml (the home's GuestLayer card; its holder finds the views by id)
 * and, in the V1 feed, of res/layout/share_norde_bex_card.xml (app.guestlayer.view.GuestLayerCardViewHolder, the
 * share card): that card's views are looked up on first use, so the GuestLayer card's layout needs none of them.
 */
class ElnoRiaCardBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    val actionButton: TextView by lazy { rootView.findViewById(R.id.share_card_action_button) }
    val buttonTitleView: TextView by lazy { rootView.findViewById(R.id.share_card_button_title) }
    val subtitleView: TextView by lazy { rootView.findViewById(R.id.share_card_subtitle) }
    val actionView: StateCardErrorLayout by lazy { rootView.findViewById(R.id.share_card_action) }
    val stateView: CardStateView by lazy { rootView.findViewById(R.id.share_card_state) }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ElnoRiaCardBinding(inflater.inflate(R.layout.elno_ria_card, parent, false).also { if (attachToParent) parent?.addView(it) })

        fun bind(view: View) = ElnoRiaCardBinding(view)
    }
}

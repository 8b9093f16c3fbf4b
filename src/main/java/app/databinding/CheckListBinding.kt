package app.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import checklist.ui2.CardStateView
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout

/**
 * View binding of the home feed's searched-vendors card with category tabs (layout/norne_vik_card.xml,
 * checklist.ui.CategoryTabsViewHolder).
 */
class CheckListBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val tvTitle: TextView = root.findViewById(R.id.norne_vik_card_title)
    val tvViewAll: TextView = root.findViewById(R.id.norne_vik_card_view_all)
    val tabLayout: TabLayout = root.findViewById(R.id.norne_vik_card_tabs)
    val rvItems: RecyclerView = root.findViewById(R.id.norne_vik_card_items)
    val nextButton: TextView = root.findViewById(R.id.norne_vik_card_next)
    val skipButton: TextView = root.findViewById(R.id.norne_vik_card_skip)
    val errorView: StateCardErrorLayout = root.findViewById(R.id.norne_vik_card_error)
    val stateView: CardStateView = root.findViewById(R.id.norne_vik_card_state)

    companion object {
        fun bind(view: View) = CheckListBinding(view)
    }
}

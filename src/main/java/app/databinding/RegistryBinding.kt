package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import checklist.ui2.CardStateView
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.homescreen.cards.layouts.StateCardErrorLayout

/** View binding of the home screen's registry card (layout/registry_card.xml, checklist.ui3.CheckListCardViewHolder). */
class RegistryBinding private constructor(private val root: View) : ViewBinding {
    override fun getRoot(): View = root
    val image: ImageView = root.findViewById(R.id.registry_card_image)
    val caption: TextView = root.findViewById(R.id.registry_card_caption)
    val description: TextView = root.findViewById(R.id.registry_card_description)
    val button: TextView = root.findViewById(R.id.registry_card_button)
    val actionButton: StateCardErrorLayout = root.findViewById(R.id.registry_card_error)
    val stateView: CardStateView = root.findViewById(R.id.registry_card_state)

    companion object {
        fun bind(view: View) = RegistryBinding(view)
    }
}

package guestitembindings

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.SquareCheckView

/** View binding of res/layout/item_guest.xml. */
class ItemGuestBinding private constructor(
    private val rootView: View,
    val card: CardView,
    val guestCard: View,
    val name: TextView,
    val checkbox: SquareCheckView,
    val topDivider: View,
    val relatedDivider: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ItemGuestBinding(
            view,
            view.findViewById(R.id.card),
            view.findViewById(R.id.guestCard),
            view.findViewById(R.id.name),
            view.findViewById(R.id.checkbox),
            view.findViewById(R.id.topDivider),
            view.findViewById(R.id.relatedDivider),
        )
    }
}

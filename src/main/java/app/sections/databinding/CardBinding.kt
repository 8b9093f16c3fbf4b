package app.sections.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.CheckView

/** View binding of res/layout/section_card.xml (a deal of `app.sections.CardViewHolder`), as the holder names it. */
class CardBinding private constructor(
    private val rootView: View,
    val image: ImageView,
    val checkIndicator: CheckView,
    val subtitleText: TextView,
    val descriptionText: TextView,
    val actionButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CardBinding =
            bind(inflater.inflate(R.layout.section_card, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = CardBinding(
            view,
            view.findViewById(R.id.section_card_image),
            view.findViewById(R.id.section_card_check),
            view.findViewById(R.id.section_card_subtitle),
            view.findViewById(R.id.section_card_description),
            view.findViewById(R.id.section_card_button),
        )
    }
}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/detailed_card.xml: a home card with an image, two detail rows (label
 * and value) and a title, under the card skeleton (cards.detailed.DetailedCardPresenter).
 */
class DetailedCardBinding private constructor(
    private val rootView: View,
    val content: View,
    val image: ImageView,
    val firstDetailLayout: Detail,
    val secondDetailLayout: Detail,
    val titleText: TextView,
) : ViewBinding {

    /** One detail row: its label and value. */
    class Detail(private val rootView: View, val labelText: TextView, val valueText: TextView) : ViewBinding {
        override fun getRoot(): View = rootView
    }

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): DetailedCardBinding =
            bind(inflater.inflate(R.layout.detailed_card, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = DetailedCardBinding(
            view,
            view.findViewById(R.id.detailed_card_content),
            view.findViewById(R.id.detailed_card_image),
            Detail(view.findViewById(R.id.detailed_card_first_detail), view.findViewById(R.id.detailed_card_first_label), view.findViewById(R.id.detailed_card_first_value)),
            Detail(view.findViewById(R.id.detailed_card_second_detail), view.findViewById(R.id.detailed_card_second_label), view.findViewById(R.id.detailed_card_second_value)),
            view.findViewById(R.id.detailed_card_title),
        )
    }
}

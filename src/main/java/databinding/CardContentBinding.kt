package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/card_content.xml (the card of `talsano.card.CardViewHolder`: the
 * skeleton, then the card with its image and texts), as the holder names it.
 */
class CardContentBinding private constructor(
    private val rootView: View,
    val card: View,
    val cardImage: ImageView,
    val caption: TextView,
    val subtitle: TextView,
    val title: TextView,
    val action: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CardContentBinding =
            bind(inflater.inflate(R.layout.card_content, parent, false).also { if (attachToParent) parent!!.addView(it) })

        fun bind(view: View) = CardContentBinding(
            view,
            view.findViewById(R.id.card_content_card),
            view.findViewById(R.id.card_content_image),
            view.findViewById(R.id.card_content_caption),
            view.findViewById(R.id.card_content_subtitle),
            view.findViewById(R.id.card_content_title),
            view.findViewById(R.id.card_content_action),
        )
    }
}

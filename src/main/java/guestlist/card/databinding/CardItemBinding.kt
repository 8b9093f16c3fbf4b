package guestlist.card.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/card_item.xml.
 */
class CardItemBinding private constructor(
    private val rootView: LinearLayout,
    val image: ImageView,
    val title: TextView,
    val subtitle: TextView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CardItemBinding =
            bind(inflater.inflate(R.layout.card_item, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = CardItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.card_item_image),
            view.findViewById(R.id.card_item_title),
            view.findViewById(R.id.card_item_subtitle),
        )
    }
}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/offer_item.xml.
 */
class OfferItemBinding private constructor(
    private val rootView: LinearLayout,
    val imageDeal: ImageView,
    val titleDeal: TextView,
    val descriptionDeal: TextView,
    val checkboxDeal: CheckBox,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OfferItemBinding =
            bind(inflater.inflate(R.layout.offer_item, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = OfferItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.image_deal),
            view.findViewById(R.id.title_deal),
            view.findViewById(R.id.description_deal),
            view.findViewById(R.id.checkbox_deal),
        )
    }
}

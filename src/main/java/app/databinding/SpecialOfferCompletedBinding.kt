package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/special_offer_completed.xml.
 */
class SpecialOfferCompletedBinding private constructor(
    private val rootView: LinearLayout,
    val closeButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): SpecialOfferCompletedBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SpecialOfferCompletedBinding =
            bind(inflater.inflate(R.layout.special_offer_completed, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = SpecialOfferCompletedBinding(
            view as LinearLayout,
            view.findViewById(R.id.close_button),
        )
    }
}

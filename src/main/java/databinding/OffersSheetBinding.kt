package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import net.wellavik.launcher.R

/**
 * View binding of res/layout/offers_sheet.xml.
 */
class OffersSheetBinding private constructor(
    private val rootView: LinearLayout,
    val close: View,
    val selectAll: TextView,
    val offersList: RecyclerView,
    val acceptButton: GPButton,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OffersSheetBinding =
            bind(inflater.inflate(R.layout.offers_sheet, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = OffersSheetBinding(
            view as LinearLayout,
            view.findViewById(R.id.close),
            view.findViewById(R.id.select_all),
            view.findViewById(R.id.offers_list),
            view.findViewById(R.id.accept_button),
        )
    }
}

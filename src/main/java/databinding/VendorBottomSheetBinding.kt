package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import net.wellavik.launcher.R

/**
 * View binding of res/layout/vendor_bottom_sheet.xml.
 */
class VendorBottomSheetBinding private constructor(
    private val rootView: LinearLayout,
    val vendorSheetTitleTextView: TextView,
    val searchMoreCard: MaterialCardView,
    val searchTitleTextView: TextView,
    val alreadyContractedCard: MaterialCardView,
    val foundTitleTextView: TextView,
    val askLater: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): VendorBottomSheetBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorBottomSheetBinding =
            bind(inflater.inflate(R.layout.vendor_bottom_sheet, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = VendorBottomSheetBinding(
            view as LinearLayout,
            view.findViewById(R.id.vendor_sheet_title_text_view),
            view.findViewById(R.id.search_more_card),
            view.findViewById(R.id.search_title_text_view),
            view.findViewById(R.id.already_contracted_card),
            view.findViewById(R.id.found_title_text_view),
            view.findViewById(R.id.ask_later),
        )
    }
}

package app.vendorsearch.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/vendor_search.xml.
 */
class VendorSearchBinding private constructor(
    private val rootView: LinearLayout,
    val backButton: ImageView,
    val titleText: TextView,
    val headerText: TextView,
    val contestTextView: TextView,
    val miniLens: ImageView,
    val vendorLoading: ProgressBar,
    val etVendorSearch: EditText,
    val ivInputX: ImageView,
    val headerView: LinearLayout,
    val selectedIcon: ImageView,
    val tvCheckText: TextView,
    val addVendorButton: Button,
    val recyclerView: RecyclerView,
    val footer: LinearLayout,
    val helpLink: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): VendorSearchBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorSearchBinding =
            bind(inflater.inflate(R.layout.vendor_search, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = VendorSearchBinding(
            view as LinearLayout,
            view.findViewById(R.id.back_button),
            view.findViewById(R.id.title_text),
            view.findViewById(R.id.header_text),
            view.findViewById(R.id.contest_text_view),
            view.findViewById(R.id.mini_lens),
            view.findViewById(R.id.vendor_loading),
            view.findViewById(R.id.et_vendor_search),
            view.findViewById(R.id.iv_input_x),
            view.findViewById(R.id.header_view),
            view.findViewById(R.id.selected_icon),
            view.findViewById(R.id.tv_check_text),
            view.findViewById(R.id.add_vendor_button),
            view.findViewById(R.id.recycler_view),
            view.findViewById(R.id.footer),
            view.findViewById(R.id.help_link),
        )
    }
}

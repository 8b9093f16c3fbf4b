package app.vendorsearch.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/vendor_search_item.xml.
 */
class VendorSearchItemBinding private constructor(
    private val rootView: LinearLayout,
    val vendorName: TextView,
    val vendorLocation: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): VendorSearchItemBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorSearchItemBinding =
            bind(inflater.inflate(R.layout.vendor_search_item, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = VendorSearchItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.vendor_name),
            view.findViewById(R.id.vendor_location),
        )
    }
}

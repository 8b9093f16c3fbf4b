package app.vendorsearch.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/**
 * View binding of res/layout/vendor_search_not_found.xml.
 */
class VendorSearchNotFoundBinding private constructor(
    private val rootView: LinearLayout,
    val notFoundText: TextView,
    val notFoundButton: Button,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): VendorSearchNotFoundBinding = inflate(inflater, null, false)

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VendorSearchNotFoundBinding =
            bind(inflater.inflate(R.layout.vendor_search_not_found, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = VendorSearchNotFoundBinding(
            view as LinearLayout,
            view.findViewById(R.id.not_found_text),
            view.findViewById(R.id.not_found_button),
        )
    }
}

package inboxbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/vendor_not_active.xml (merged into VendorNotActiveView). */
class VendorNotActiveBinding private constructor(private val rootView: View, val title: TextView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): VendorNotActiveBinding {
            inflater.inflate(R.layout.vendor_not_active, parent, attachToParent)
            return VendorNotActiveBinding(parent, parent.findViewById(R.id.vendor_not_active_title))
        }
    }
}

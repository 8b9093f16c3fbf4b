package guestbindings

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/remove_or_unlink_guest.xml: the guest form's remove or unlink row. */
class RemoveOrUnlinkGuestBinding private constructor(private val rootView: View, val titleView: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = RemoveOrUnlinkGuestBinding(view, view.findViewById(R.id.titleView))
    }
}

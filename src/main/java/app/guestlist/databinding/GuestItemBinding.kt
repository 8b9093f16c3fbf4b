package app.guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.check.CheckView

/** res/layout/guest_email_item.xml: one RSVP guest row, its name, e-mail and check. */
class GuestItemBinding private constructor(
    private val rootView: View,
    val contactName: TextView,
    val contactEmail: TextView,
    val ivCheck: CheckView,
    val bottomSeparator: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestItemBinding {
            val view = inflater.inflate(R.layout.guest_email_item, parent, false)
            if (attachToParent) parent?.addView(view)
            return GuestItemBinding(
                view, view.findViewById(R.id.contactName), view.findViewById(R.id.contactEmail),
                view.findViewById(R.id.ivCheck), view.findViewById(R.id.bottomSeparator),
            )
        }
    }
}

package guestlist.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/guest_list_group.xml. */
class GuestListGroupBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val count: TextView,
    val expandIcon: ImageView,
    val clickArea: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = GuestListGroupBinding(
            view,
            view.findViewById(R.id.title),
            view.findViewById(R.id.count),
            view.findViewById(R.id.expandIcon),
            view.findViewById(R.id.clickArea),
        )
    }
}

package guestbindings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/** View binding of res/layout/guest_selector_list.xml: the guest form's name rows (guestform.AdapterListItem). */
class BridaVexBinding private constructor(private val rootView: View, val list: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = BridaVexBinding(view, view.findViewById(R.id.guest_selector_list))
    }
}

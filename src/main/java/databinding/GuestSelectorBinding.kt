package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView

/** View binding of res/layout/guest_selector.xml: the guest multi-selector (GuestSelectorDialog). */
class GuestSelectorBinding private constructor(
    private val rootView: View,
    val toolbar: MaterialToolbar,
    val recyclerView: RecyclerView,
    val popUpMenu: PopUpMenuView,
    val loadingView: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = GuestSelectorBinding(
            view, view.findViewById(R.id.toolbar), view.findViewById(R.id.recyclerView),
            view.findViewById(R.id.popUpMenu), view.findViewById(R.id.loadingView),
        )
    }
}

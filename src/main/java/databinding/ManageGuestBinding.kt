package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** View binding of res/layout/manage_guest.xml: the guest form (manageguest.ManageGuestDialogFragment). */
class ManageGuestBinding private constructor(
    private val rootView: View,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val recyclerView: RecyclerView,
    val errorConnectionView: ConnectionErrorView,
    val loadingView: ProgressBar,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ManageGuestBinding {
            val view = inflater.inflate(R.layout.manage_guest, parent, false)
            if (attachToParent) parent?.addView(view)
            return ManageGuestBinding(
                view, view.findViewById(R.id.manage_guest_app_bar), view.findViewById(R.id.manage_guest_toolbar),
                view.findViewById(R.id.manage_guest_list), view.findViewById(R.id.manage_guest_connection_error),
                view.findViewById(R.id.manage_guest_loading),
            )
        }
    }
}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView

/**
 * View binding of res/layout/fragment_pending_guests.xml.
 */
class FragmentPendingGuestsBinding private constructor(
    private val rootView: CoordinatorLayout,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val clContent: LinearLayout,
    val recyclerView: RecyclerView,
    val btnConfirmAll: Button,
    val connectionErrorView: ConnectionErrorView,
    val loadingView: CorporateLoadingView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPendingGuestsBinding =
            bind(inflater.inflate(R.layout.fragment_pending_guests, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = FragmentPendingGuestsBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.pending_guests_app_bar),
            view.findViewById(R.id.pending_guests_toolbar),
            view.findViewById(R.id.pending_guests_content),
            view.findViewById(R.id.pending_guests_list),
            view.findViewById(R.id.pending_guests_confirm_all),
            view.findViewById(R.id.pending_guests_connection_error),
            view.findViewById(R.id.pending_guests_loading),
        )
    }
}

package guestlist.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.ChipGroup
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView

/**
 * View binding of res/layout/fragment_add_guest.xml.
 */
class AddGuestBinding private constructor(
    private val rootView: CoordinatorLayout,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val content: LinearLayout,
    val etFilter: EditText,
    val clMyGuestsHeader: TextView,
    val svAddGuestsTabs: HorizontalScrollView,
    val selectedGuestsContainer: ChipGroup,
    val clSelectAll: LinearLayout,
    val ivCheckSelectAll: CheckBox,
    val rvGuests: RecyclerView,
    val btnAddNew: Button,
    val connectionError: ConnectionErrorView,
    val loading: CorporateLoadingView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddGuestBinding =
            bind(inflater.inflate(R.layout.fragment_add_guest, parent, attachToParent).let {
                if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it
            })

        fun bind(view: View) = AddGuestBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.add_guest_app_bar),
            view.findViewById(R.id.add_guest_toolbar),
            view.findViewById(R.id.add_guest_content),
            view.findViewById(R.id.add_guest_filter),
            view.findViewById(R.id.add_guest_my_guests_header),
            view.findViewById(R.id.add_guest_tabs),
            view.findViewById(R.id.add_guest_selected_guests),
            view.findViewById(R.id.add_guest_select_all_row),
            view.findViewById(R.id.add_guest_select_all),
            view.findViewById(R.id.add_guest_list),
            view.findViewById(R.id.add_guest_add_new),
            view.findViewById(R.id.add_guest_connection_error),
            view.findViewById(R.id.add_guest_loading),
        )
    }
}

package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.ChipGroup
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.launcher.R

/* View bindings of the two RSVP guest pickers (email_form.xml, guest_selection.xml), with the views
 * their accessibility interfaces read. */

/** The pickers' empty state: its root and title, and the online invitation's message and add-guest button. */
class GuestPickEmptyState(val root: View, val tvEmptyTitle: TextView) {
    val tvEmptyMessage: TextView get() = root.findViewById(R.id.tvEmptyMessage)
    val btnAddGuest: View get() = root.findViewById(R.id.btnAddGuest)
}

/** res/layout/email_form.xml: the RSVP request's guest picker. */
class EmailFormBinding private constructor(
    private val rootView: View,
    val etFilter: EditText,
    val cgSelectedGuestChip: ChipGroup,
    val tvMessage: TextView,
    val rvContacts: RecyclerView,
    val emptyStateLayout: GuestPickEmptyState,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val loading: View,
    val connectionError: ConnectionErrorView,
    val selectedGuestsScroll: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = EmailFormBinding(
            view, view.findViewById(R.id.etFilter), view.findViewById(R.id.cgSelectedGuestChip),
            view.findViewById(R.id.tvMessage), view.findViewById(R.id.rvContacts),
            view.findViewById<View>(R.id.emptyStateLayout).let { GuestPickEmptyState(it, it.findViewById(R.id.tvEmptyTitle)) },
            view.findViewById(R.id.appBarLayout), view.findViewById(R.id.toolbar), view.findViewById(R.id.loading),
            view.findViewById(R.id.connectionError), view.findViewById(R.id.selectedGuestsScroll),
        )
    }
}

/** res/layout/guest_selection.xml: the online invitation's guest picker. */
class GuestSelectionBinding private constructor(
    private val rootView: View,
    val etFilter: EditText,
    val cgSelectedGuestChip: ChipGroup,
    val tvMessage: TextView,
    val rvContacts: RecyclerView,
    val emptyStateLayout: GuestPickEmptyState,
    val appBarLayout: AppBarLayout,
    val toolbar: MaterialToolbar,
    val loadingView: View,
    val connectionError: ConnectionErrorView,
    val chipsScroll: View,
    val tvNoSelection: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): GuestSelectionBinding {
            val view = inflater.inflate(R.layout.guest_selection, parent, false)
            if (attachToParent) parent?.addView(view)
            return GuestSelectionBinding(
                view, view.findViewById(R.id.etFilter), view.findViewById(R.id.cgSelectedGuestChip),
                view.findViewById(R.id.tvMessage), view.findViewById(R.id.rvContacts),
                view.findViewById<View>(R.id.emptyStateLayout).let { GuestPickEmptyState(it, it.findViewById(R.id.tvEmptyTitle)) },
                view.findViewById(R.id.appBarLayout), view.findViewById(R.id.toolbar), view.findViewById(R.id.loadingView),
                view.findViewById(R.id.connectionError), view.findViewById(R.id.chipsScroll), view.findViewById(R.id.tvNoSelection),
            )
        }
    }
}

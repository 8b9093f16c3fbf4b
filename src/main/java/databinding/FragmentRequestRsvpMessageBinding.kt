package databinding

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView
import net.wellavik.planner.ui.views.loading.CorporateLoadingView

/**
 * View binding of res/layout/request_rsvp_message.xml.
 */
class FragmentRequestRsvpMessageBinding private constructor(
    private val rootView: CoordinatorLayout,
    val appBar: AppBarLayout,
    val toolbar: MaterialToolbar,
    val scrollView: NestedScrollView,
    val messageInput: GPEditText,
    val weddingWebsite: CheckCardView,
    val requestRsvp: CheckCardView,
    val connectionError: ConnectionErrorView,
    val loading: CorporateLoadingView,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentRequestRsvpMessageBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.request_rsvp_app_bar),
            view.findViewById(R.id.request_rsvp_toolbar),
            view.findViewById(R.id.request_rsvp_scroll),
            view.findViewById(R.id.request_rsvp_message_input),
            view.findViewById(R.id.request_rsvp_wedding_website),
            view.findViewById(R.id.request_rsvp_public_url),
            view.findViewById(R.id.request_rsvp_connection_error),
            view.findViewById(R.id.request_rsvp_loading),
        )
    }
}

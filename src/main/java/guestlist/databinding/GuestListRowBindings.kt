package guestlist.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarView
import net.wellavik.launcher.R

/* View bindings of the guest list's rows (res/layout), with the views their holders read. */

/** guest_list_action.xml: a tappable action row. */
class ActionBinding private constructor(private val rootView: View, val title: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ActionBinding(view, view.findViewById(R.id.title))
    }
}

/** guest_list_title.xml: a section title. */
class TitleBinding private constructor(private val rootView: View, val title: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = TitleBinding(view, view.findViewById(R.id.title))
    }
}

/** call_to_action.xml: a row the whole of which is the click target. */
class CallToActionBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = CallToActionBinding(view)
    }
}

/** event_detail_tabs.xml: the tabs of an event's guest list. */
class EventDetailTabsBinding private constructor(private val rootView: View, val filterBar: GPFilterBarView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = EventDetailTabsBinding(view, view.findViewById(R.id.filterBar))
    }
}

/** solvi_lia_banner.xml: the banner of the guests waiting after a web RSVP. */
class PendingGuestsBannerBinding private constructor(private val rootView: View, val title: TextView, val pendingCount: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = PendingGuestsBannerBinding(view, view.findViewById(R.id.title), view.findViewById(R.id.pendingCount))
    }
}

/** event_detail_header.xml: an event's icon, title and guest totals. */
class EventDetailHeaderBinding private constructor(
    private val rootView: View,
    val icon: ImageView,
    val title: TextView,
    val totalGuests: TextView,
    val totalAttending: TextView,
    val totalDeclined: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = EventDetailHeaderBinding(
            view, view.findViewById(R.id.icon), view.findViewById(R.id.title), view.findViewById(R.id.totalGuests),
            view.findViewById(R.id.totalAttending), view.findViewById(R.id.totalDeclined),
        )
    }
}

/** guest_event_list.xml: the list of events. */
class GuestEventListBinding private constructor(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = GuestEventListBinding(view, view.findViewById(R.id.recyclerView))
    }
}

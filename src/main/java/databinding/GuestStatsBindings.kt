package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R

/* View bindings of the guest list's analytics, event list and event form rows (res/layout). */

/** item_gender_stats.xml: one bar of the gender or groups section. */
class ItemGenderStatsBinding private constructor(
    private val rootView: View,
    val tvTitle: TextView,
    val tvCount: TextView,
    val progressBar: ProgressBar,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ItemGenderStatsBinding(view, view.findViewById(R.id.tvTitle), view.findViewById(R.id.tvCount), view.findViewById(R.id.progressBar))
    }
}

/** item_guest_stats.xml: one cell of the guest stats or menu grid. */
class ItemGuestStatsBinding private constructor(
    private val rootView: View,
    val ivIcon: ImageView,
    val tvTitle: TextView,
    val tvCount: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ItemGuestStatsBinding(view, view.findViewById(R.id.ivIcon), view.findViewById(R.id.tvTitle), view.findViewById(R.id.tvCount))
    }
}

/** analytics_header_layout.xml: the analytics header (icon, title, counts, close and settings). */
class EventItemBinding private constructor(
    private val rootView: View,
    val container: View,
    val eventIcon: ImageView,
    val eventTitle: TextView,
    val guestCount: TextView,
    val attendingCount: TextView,
    val declinedCount: TextView,
    val closeIcon: View,
    val settingsIcon: View,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = EventItemBinding(
            view, view.findViewById(R.id.container), view.findViewById(R.id.eventIcon), view.findViewById(R.id.eventTitle),
            view.findViewById(R.id.guestCount), view.findViewById(R.id.attendingCount), view.findViewById(R.id.declinedCount),
            view.findViewById(R.id.closeIcon), view.findViewById(R.id.settingsIcon),
        )
    }
}

/** analytics_section_layout.xml: a section title over its list. */
class TripleBinding private constructor(
    private val rootView: View,
    val title: TextView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = TripleBinding(view, view.findViewById(R.id.title), view.findViewById(R.id.recyclerView))
    }
}

/** event.xml: one event of the events list. */
class ItemGuestEventBinding private constructor(
    private val rootView: View,
    val ivHolderWeltaNixIcon: ImageView,
    val title: TextView,
    val subtitle: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemGuestEventBinding {
            val view = inflater.inflate(R.layout.event, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it }
            return ItemGuestEventBinding(view, view.findViewById(R.id.ivHolderWeltaNixIcon), view.findViewById(R.id.title), view.findViewById(R.id.subtitle))
        }
    }
}

/** placeholder.xml: the row of an event that has no id yet. */
class ItemPlaceholderBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPlaceholderBinding {
            val view = inflater.inflate(R.layout.placeholder, parent, attachToParent).let { if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else it }
            return ItemPlaceholderBinding(view)
        }
    }
}

/** action_item.xml: the event form's action row (remove event). */
class ActionItemBinding private constructor(private val rootView: View, val title: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ActionItemBinding(view, view.findViewById(R.id.title))
    }
}

/** checkbox_item.xml: an event form setting with a check box (new event). */
class CheckboxItemBinding private constructor(private val rootView: View, val titleItem: TextView, val checkBox: CheckBox) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = CheckboxItemBinding(view, view.findViewById(R.id.titleItem), view.findViewById(R.id.checkBox))
    }
}

/** toggle_item.xml: an event form setting with its yes/no answer (existing event). */
class ToggleItemBinding private constructor(
    private val rootView: View,
    val itemContainer: View,
    val textItem: TextView,
    val textAnswer: TextView,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ToggleItemBinding(view, view.findViewById(R.id.itemContainer), view.findViewById(R.id.textItem), view.findViewById(R.id.textAnswer))
    }
}

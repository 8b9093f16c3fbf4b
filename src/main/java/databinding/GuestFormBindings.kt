package databinding

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.formlabel.FormLabelView
import net.wellavik.planner.ui.views.formswitcher.FormSwitcherView
import net.wellavik.planner.ui.views.keyvaluehorizontal.KeyValueHorizontalView

/* View bindings of the guest form's rows (manageguest.ManageGuestDialogFragment's list). */

/** res/layout/guest_information.xml: the guest's name and details (guestform.GuestInformationHolder). */
class GuestInformationBinding private constructor(
    private val rootView: LinearLayout,
    val nameView: AutoCompleteTextView,
    val nameErrorFrame: View,
    val errorTextView: TextView,
    val lastNameView: EditText,
    val groupLabelView: FormLabelView,
    val ageLabelView: FormLabelView,
    val genderLabelView: FormLabelView,
    val hotelNeedView: FormSwitcherView,
    val notesView: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun bind(view: View) = GuestInformationBinding(
            view as LinearLayout, view.findViewById(R.id.guest_information_name),
            view.findViewById(R.id.guest_information_name_error_frame), view.findViewById(R.id.guest_information_name_error),
            view.findViewById(R.id.guest_information_last_name), view.findViewById(R.id.guest_information_group),
            view.findViewById(R.id.guest_information_age), view.findViewById(R.id.guest_information_gender),
            view.findViewById(R.id.guest_information_hotel), view.findViewById(R.id.guest_information_notes),
        )
    }
}

/** res/layout/invite_to_event.xml: one event the guest is invited to, with its choices (guestform.InviteToEventItem). */
class InviteToEventBinding private constructor(
    private val rootView: View,
    val fsvInviteToEventTitle: FormSwitcherView,
    val llInviteToEventProperties: View,
    val kvInviteToEventAttendance: KeyValueHorizontalView,
    val llInviteToEventMenu: View,
    val kvInviteToEventMenu: KeyValueHorizontalView,
    val llInviteToEventTable: View,
    val kvInviteToEventTable: KeyValueHorizontalView,
    val llInviteToEventList: View,
    val kvInviteToEventList: KeyValueHorizontalView,
    val vInviteToEventSeparator: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = InviteToEventBinding(
            view, view.findViewById(R.id.invite_to_event_title), view.findViewById(R.id.invite_to_event_properties),
            view.findViewById(R.id.invite_to_event_attendance), view.findViewById(R.id.invite_to_event_menu_row),
            view.findViewById(R.id.invite_to_event_menu), view.findViewById(R.id.invite_to_event_table_row),
            view.findViewById(R.id.invite_to_event_table), view.findViewById(R.id.invite_to_event_list_row),
            view.findViewById(R.id.invite_to_event_list), view.findViewById(R.id.invite_to_event_separator),
        )
    }
}

/** res/layout/guest_selector_item.xml: a name row (guestselector.ui.GuestSelectorViewHolder). */
class GuestSelectorItemBinding private constructor(
    private val rootView: View,
    val ui: View,
    val ivIcon: ImageView,
    val tvTitle: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = GuestSelectorItemBinding(
            view, view, view.findViewById(R.id.guest_selector_item_icon), view.findViewById(R.id.guest_selector_item_title),
        )
    }
}

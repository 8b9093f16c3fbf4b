/*
 * Renders one event row of a guest form: a title switch marking the event as selected, plus
 * key/value rows for attendance, menu, table and list. In init, through events(), it listens to
 * property choices, copying those for this event into the row and into the shared editable form
 * data, and to form data changes, re-binding the row from them. bindView keeps the binding and
 * draws it from the current form value. Taps on any row part push a FormEventProperty onto
 * propertySubject, and switch toggles push the event with its new state onto checkedSubject. The
 * mutable checked field is read and written by every bind path, and it drives row visibility,
 * separator and padding.
 */
package guestform

import app.adapter.BaseSectionableItem
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import databinding.InviteToEventBinding
import errors.InviteToEventRx
import guestselection.GuestSelectionColors
import guestselection.GuestSelectionDimens
import guestselection.GuestSelectionIds
import guestselection.GuestSelectionLayouts
import guestselection.StringResources
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormEventProperty
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormEventProperty.Type
import net.wellavik.planner.ui.views.keyvaluehorizontal.KeyValueHorizontalView

/**
 * The rx arguments may be null. When rxInviteTo is null, no subscriptions are made and taps and
 * toggles emit nothing. When hasEvents is false, choices go to the form's top-level table and menu
 * names instead of its eventList entries.
 */
internal class InviteToEventItem(
    private val rxData: InviteToEventRx.RxData?,
    private val rxInviteTo: InviteToEventRx.RxInviteTo?,
    private val isEditMode: Boolean,
    private val event: FormInfoGuestEvent,
    private var isFirstItem: Boolean = false,
    private var isLastItem: Boolean = false,
    private var hasEvents: Boolean = true
) : BaseSectionableItem() {

    /**
     * Set from the data stream, bind, the switch callback and finally event.isChecked inside
     * bindEventData. It decides whether properties, separator and big padding are shown.
     */
    private var checked: Boolean = false
    /**
     * Stays null until bindView runs, so stream callbacks before that only change data; binding?.
     * skips all drawing.
     */
    private var binding: InviteToEventBinding? = null

    init {
        rxInviteTo?.apply {
            // Every property choice arrives here, including those made for other events, so the
            // eventId filter keeps each item to its own.
            events().subscribeTo(propertyStream()) { property ->
                // Only handle properties of this event
                if (property.eventId == event.id) {
                    // Update the view
                    updateProperty(property)
                    val editable = rxData?.data()?.value
                    // When the form has an entry for this event, the chosen value is stored by
                    // type. For example, a MENU property with id 7 and value "Vegan" sets
                    // selectedMenu to Selected(7, "Vegan"); ATTENDANCE stores only the id as
                    // status.
                    val eventSelected: FormInfoGuestEditable.FormEventInfo? = editable?.eventList?.find { it.id == property.eventId }
                    if (eventSelected != null) {
                        eventSelected.apply {
                            when (property.type) {
                                Type.ATTENDANCE -> status = property.id
                                Type.TABLE -> selectedTable = FormInfoGuestEditable.Selected(property.id, property.value)
                                Type.MENU -> selectedMenu = FormInfoGuestEditable.Selected(property.id, property.value)
                                Type.LIST -> selectedList = FormInfoGuestEditable.Selected(property.id, property.value)
                            }
                        }
                    } else if (!hasEvents) {
                        // Without events, only TABLE and MENU names are copied; ids are not stored
                        // here, and ATTENDANCE and LIST are ignored.
                        rxData?.data()?.value?.apply {
                            when (property.type) {
                                Type.TABLE -> {
                                    tableName = property.value
                                }
                                Type.MENU -> {
                                    menuName = property.value
                                }
                                else -> {
                                    // Not needed
                                }
                            }
                        }
                    }
                }
            }
            // Nested in rxInviteTo?.apply, so this subscription needs both rxInviteTo and rxData.
            rxData?.let { rxData ->
                events().subscribeTo(rxData.data()) {
                    // A null or empty eventList yields a copy of this item's event, so checked
                    // becomes true; otherwise checked holds only if the list has an entry with
                    // this event's id.
                    val eventSelected = if (it.eventList.isNullOrEmpty()) {
                        event.copyEvent()
                    } else {
                        findSelectedEvent(it)
                    }
                    checked = eventSelected != null
                    // When no entry matches, the item's own event is drawn unchanged.
                    binding?.bindEventData(eventSelected ?: event, it.isCouple)
                }
            }
        }
    }

    override fun getLayoutRes() = GuestSelectionLayouts.inviteto_event

    /**
     * The field is assigned only after bind, so during the first bind the switch callback and
     * updates still see the previous binding, or null.
     */
    override fun bindView(view: View?, position: Int) {
        view?.run {
            val binding = InviteToEventBinding.bind(this)
            bind(binding)
            this@InviteToEventItem.binding = binding
        }
    }

    /**
     * Rebuilds status by looking its value up again. Each present selection keeps only id and
     * title, with a null title becoming "" and tables given 0 and "" for the two trailing
     * arguments.
     */
    private fun FormInfoGuestEvent.copyEvent(): FormInfoGuestEvent {
        return copy().apply {
            status = status?.value?.let { Guest.Status.findByValue(it) }
            selectedList?.apply {
                selectedList = FormInfoGuestEvent.SelectedList(id, title ?: "")
            }
            selectedMenu?.apply {
                selectedMenu = FormInfoGuestEvent.SelectedMenu(id, title ?: "")
            }
            selectedTable?.apply {
                selectedTable = FormInfoGuestEvent.SelectedTable(id, name ?: "", 0, "")
            }
        }
    }

    /**
     * Status code 1 maps to ATTENDING, 2 to DECLINED, and anything else, null included, to
     * PENDING. Table and menu are set only when both id and name exist; otherwise they become
     * null.
     */
    private fun FormInfoGuestEvent.fillEventFromEditable(editable: FormInfoGuestEditable) {
        when (editable.status) {
            1 -> status = Guest.Status.ATTENDING
            2 -> status = Guest.Status.DECLINED
            else -> status = Guest.Status.PENDING
        }
        selectedTable = editable.tableId?.let { tableId ->
            editable.tableName?.let { FormInfoGuestEvent.SelectedTable(tableId.toInt(), it, 0, "") }
        }
        selectedMenu = editable.menuId?.let { menuId ->
            editable.menuName?.let { FormInfoGuestEvent.SelectedMenu(menuId.toInt(), it) }
        }
    }

    /**
     * Returns null when the form has no entry for this event. Otherwise it returns a copy of the
     * event with status and selections taken from the entry; a selection without an id keeps the
     * copied value. For example, a table with id 3 and a null title becomes SelectedTable(3, "",
     * 0, "").
     */
    private fun findSelectedEvent(editable: FormInfoGuestEditable) = editable.eventList?.find { it.id == event.id }
        ?.let { info ->
            event.copy().also { selected ->
                selected.status = info.status?.let { Guest.Status.findByValue(it) }
                info.selectedList?.id?.let { id ->
                    selected.selectedList = FormInfoGuestEvent.SelectedList(id, info.selectedList?.title ?: "")
                }
                info.selectedMenu?.id?.let { id ->
                    selected.selectedMenu = FormInfoGuestEvent.SelectedMenu(id, info.selectedMenu?.title ?: "")
                }
                info.selectedTable?.id?.let { id ->
                    selected.selectedTable = FormInfoGuestEvent.SelectedTable(id, info.selectedTable?.title ?: "", 0, "")
                }
            }
        }

    /**
     * Can run again from the data stream and from the switch callback; each run installs a fresh
     * callback.
     */
    private fun InviteToEventBinding.bindEventData(event: FormInfoGuestEvent, isCouple: Boolean) {
        // Title
        fsvInviteToEventTitle.visibleOrGone(event.title.isNotEmpty())
        fsvInviteToEventTitle.text = event.title
        // Attendance
        llInviteToEventProperties.visibleOrGone(isEditMode && checked)
        val context = this.root.context
        // A null or PENDING status both show the pending text.
        val formattedStatus = when (event.status) {
            Guest.Status.ATTENDING -> context.getString(StringResources.status_attending)
            Guest.Status.DECLINED -> context.getString(StringResources.status_declined)
            else -> context.getString(StringResources.status_pending)
        }
        // Passing the status value as id lets styleValue pick the attendance colour.
        bindKeyValue(kvInviteToEventAttendance, formattedStatus, event.status?.value, Type.ATTENDANCE)
        // Menu
        llInviteToEventMenu.visibleOrGone(event.hasMenus)
        // A missing title is replaced by the not_selected text. That text is non-empty, so
        // bindKeyValue hides the arrow; only updateProperty can pass an empty value.
        bindKeyValue(kvInviteToEventMenu, event.selectedMenu?.title.let { if (it.isNullOrEmpty()) context.resources.getString(StringResources.not_selected) else it }, event.selectedMenu?.id, Type.MENU)
        // Tables
        llInviteToEventTable.visibleOrGone(event.hasTables)
        bindKeyValue(kvInviteToEventTable, event.selectedTable?.name.let { if (it.isNullOrEmpty()) context.resources.getString(StringResources.not_selected) else it }, event.selectedTable?.id, Type.TABLE)
        // Lists
        llInviteToEventList.visibleOrGone(event.hasLists)
        bindKeyValue(kvInviteToEventList, event.selectedList?.title.let { if (it.isNullOrEmpty()) context.resources.getString(StringResources.not_selected) else it }, event.selectedList?.id, Type.LIST)
        // The switch can be toggled only when the guest is not a couple.
        fsvInviteToEventTitle.setSwitcheable(isCouple.not())
        fsvInviteToEventTitle.isChecked = checked
        // Marks the event, emits it with its state, then redraws from the form entry when one
        // exists, so the properties block opens or closes right away.
        fsvInviteToEventTitle.onCheckChanged = {
            checked = it
            event.isChecked = it
            rxInviteTo?.checkedSubject()?.onNext(Pair(event, it))
            val editable = rxData?.data()?.value
            val eventUpdated = editable?.let { findSelectedEvent(it) }
            binding?.bindEventData(eventUpdated ?: event, editable?.isCouple ?: false)
        }
        // Writes the switch state back into the matching form entry, if any, so the form data
        // records the choice.
        rxData?.data()?.value?.eventList?.find { it.id == event.id }?.checked = checked
        // Separator
        vInviteToEventSeparator.updateSeparator()
        // From here on, checked follows event.isChecked. The padding below uses this new value,
        // while the switch, form entry and separator above used the previous one.
        this@InviteToEventItem.checked = event.isChecked
        // In edit mode the switch state overrides the visibility set from checked above.
        if (isEditMode) {
            // The properties are shown only while the event is checked
            llInviteToEventProperties.visibleOrGone(fsvInviteToEventTitle.isChecked)
            // The separator is hidden for the last item or while the properties are shown
            vInviteToEventSeparator.visibleOrInvisible(!isLastItem && !fsvInviteToEventTitle.isChecked)
        } else if (!hasEvents) {
            // Without events the properties are always shown
            llInviteToEventProperties.visible()
        }
        // Apply the paddings depending on the edit mode and the checked status
        fsvInviteToEventTitle.applyVerticalPadding()
        // The big bottom padding applies only in edit mode while the event is checked.
        root.applyPadding(isEditMode && checked)
    }

    private fun View.applyPadding(bigPadding: Boolean) {
        // setPadding replaces all four sides, so left, top and right are reset to 0.
        this.setPadding(0, 0, 0, if (bigPadding) this.resources.getDimension(GuestSelectionDimens.big_bottom_padding).toInt() else 0)
    }

    /**
     * Also zeroes left and right padding.
     */
    private fun View.applyVerticalPadding() {
        val verticalPadding = this.resources.getDimension(GuestSelectionDimens.vertical_padding).toInt()
        this.setPadding(0, verticalPadding, 0, verticalPadding)
    }

    /**
     * Drops the binding reference when the item is finalized.
     */
    protected fun finalize() {
        binding = null
    }

    /**
     * Uses invisible rather than gone, so the separator keeps its space. In edit mode it hides for
     * the last item or a checked event; otherwise only for the last item.
     */
    private fun View.updateSeparator() {
        if (isEditMode) {
            visibleOrInvisible(!(isLastItem || checked))
        } else {
            visibleOrInvisible(!isLastItem)
        }
    }

    /**
     * For example, null or 0 is sent as -1 and 5 as 5. Only id, type and this event's id are set.
     */
    private fun emitPropertyChange(
        id: Int?,
        type: Type
    ) {
        // A missing or zero id is sent as -1
        val propertyId = id?.takeIf { it != 0 } ?: -1
        rxInviteTo?.propertySubject()?.onNext(FormEventProperty(id = propertyId, type = type, eventId = event.id))
    }

    /**
     * Only stored; no shown code reads it.
     */
    fun setFirstItem(isFirstItem: Boolean) {
        this.isFirstItem = isFirstItem
    }

    /**
     * Takes effect on the next bindEventData, through the separator logic.
     */
    fun setLastItem(isLastItem: Boolean) {
        this.isLastItem = isLastItem
    }

    private fun View.setActionDescription(@StringRes actionRes: Int) = changeAccessibilityInfo(
        resources.getString(actionRes)
    )

    /**
     * Before bindView the binding is null, so nothing is drawn.
     */
    private fun updateProperty(property: FormEventProperty) {
        val view = when (property.type) {
            Type.ATTENDANCE -> binding?.kvInviteToEventAttendance
            Type.TABLE -> binding?.kvInviteToEventTable
            Type.MENU -> binding?.kvInviteToEventMenu
            Type.LIST -> binding?.kvInviteToEventList
        }
        view?.let { bindKeyValue(it, property.value, property.id, property.type) }
    }

    /**
     * The arrow shows only when the value is empty, and all three parts emit the same choice.
     * Listeners are replaced on each bind, so they capture the latest id.
     */
    private fun bindKeyValue(view: KeyValueHorizontalView, value: String?, id: Int?, type: Type) {
        view.apply {
            hasArrow = value.isNullOrEmpty()
            this.value = value
        }
        view.findViewById<TextView>(GuestSelectionIds.value_text)?.apply {
            setSafeOnClickListener { emitPropertyChange(id, type) }
            setActionDescription(StringResources.action_select)
            // An empty value is removed from accessibility, leaving the key and arrow to carry the
            // action.
            if (value.isNullOrEmpty()) disableForAccessibility() else enableForAccessibility()
            styleValue(type, id)
        }
        view.findViewById<TextView>(GuestSelectionIds.key_text)?.apply {
            setSafeOnClickListener { emitPropertyChange(id, type) }
            setActionDescription(StringResources.action_select)
        }
        view.findViewById<ImageView>(GuestSelectionIds.arrow_image)?.apply {
            setSafeOnClickListener { emitPropertyChange(id, type) }
            contentDescription = resources.getString(StringResources.arrow_description)
            setActionDescription(StringResources.action_open)
        }
    }

    /**
     * Attendance values are bold and coloured by comparing id with the status values; other types
     * use normal weight and one colour.
     */
    private fun TextView.styleValue(type: Type, id: Int?) {
        when (type) {
            Type.ATTENDANCE -> {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(GuestSelectionDimens.attendance_text_size))
                setTypeface(typeface, Typeface.BOLD)
                when (id) {
                    Guest.Status.ATTENDING.value -> textColor(GuestSelectionColors.attending_color)
                    Guest.Status.DECLINED.value -> textColor(GuestSelectionColors.declined_color)
                    else -> textColor(GuestSelectionColors.pending_color)
                }
            }
            else -> {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(GuestSelectionDimens.property_text_size))
                setTypeface(typeface, Typeface.NORMAL)
                textColor(GuestSelectionColors.property_value_color)
            }
        }
    }

    private fun bind(binding: InviteToEventBinding) {
        with(binding) {
            val editable = rxData?.data()?.value
            // With events, the row counts as selected only if the form has an entry for it.
            // Without events, the item's own event is always used.
            val eventSelected: FormInfoGuestEvent? = if (hasEvents) {
                editable?.let { findSelectedEvent(it) }
            } else {
                event
            }
            checked = eventSelected != null
            // With no entry, the item's own event is cleared in place, so later binds of this item
            // also see the cleared fields.
            val eventData = eventSelected ?: event.apply {
                status = null
                selectedTable = null
                selectedMenu = null
                selectedList = null
            }
            // Without events, eventSelected is the item's event, so it is first filled from the
            // form's top-level status, table and menu.
            if (hasEvents.not()) {
                eventSelected?.let {
                    editable?.apply {
                        eventData.fillEventFromEditable(this)
                    }
                    bindEventData(eventData, editable?.isCouple ?: false)
                }
            } else {
                bindEventData(eventData, editable?.isCouple ?: false)
            }
        }
    }
}

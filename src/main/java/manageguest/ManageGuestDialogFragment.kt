/*
 * Shows a dialog for adding or editing a guest, built as a list of expandable form rows that read
 * from and write to a shared GuestEditViewModel state. onViewCreated fills the adapter with four
 * fixed rows and then subscribes to the state's streams. Data streams add or remove rows: the
 * events section, the unlink row and the remove row. Request streams open pickers for group, age,
 * gender, country, city, notes and per-event properties. Each picker writes its choice into the
 * editable guest, a state subject or the view model, and closing goes through dismissWithResult,
 * which clears onClose before dismissing so the caller is told only once.
 */
package manageguest

import addentity.AddExpandableDataSourceViewModel
import app.entityedit.EntityEvent
import guestlist.addtable.AddTableFragment
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import citysearch.CitySearchDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.ManageGuestBinding
import app.ui.toolbar.BaseDialogFragment
import dialogs.setupDialogToolbar
import expandable.adapter.ExpandableAdapter
import app.header.HeaderExpandableData
import app.adapter.BaseExpandableItem
import guestform.AdapterListItem
import guestform.GuestExpandableSection
import guestform.GuestFormItem
import guestform.GuestInformationHolder
import guestselector.ui.GuestSelectorItem
import guestform.InviteToEventItem
import guestform.RemoveOrUnlinkGuestItem
import errors.ErrorResult
import formstate.ManageGuestViewModelState
import guestgroup.viewmodel.GuestGroupViewModel
import guestlist.R
import guestselector.ui.GuestSelectorAdapter
import formlist.FormListViewModel
import lists.AddListViewModel
import guestlist2.GuestListMenuViewModel
import menus.AddMenuViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEditable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.guestinfo.FormInfoGuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormEventProperty
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.SelectorItemTable
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import selector.FullSelectorFragment
import app.bottomsheet2.SelectionBottomSheetFragment
import selectordata.ExpandableDataSourceViewModel
import selectormodels.HeaderItem
import selectormodels.ListItem
import selectortype.ExpandableType
import app.guestlist.inviteto.InviteToViewModel
import app.guestlist.manage.GuestEditViewModel

class ManageGuestDialogFragment :
    BaseDialogFragment(),
    ManageGuestContract {

    /**
     * Set only through create and invoked on every dismiss, whatever caused it.
     */
    private var unlockManageGuest: (() -> Unit)? = null
    /**
     * Tells the caller how the dialog ended. dismissWithResult sets it to null before dismissing,
     * so the later onDismiss call finds nothing to invoke.
     */
    private var onClose: ((showConfirmation: Boolean, selectedGroup: Int?, needUpdateList: Boolean, openFromGroups: Boolean) -> Unit)? =
        null

    /**
     * Set by create, which falls back to guestId when no parent or 0 is given. Together with
     * guestId, it decides whether a save counts as a creation.
     */
    private var parentGuestId: Int? = null
    private var guestId: Int? = null
    private var groupId: Int? = null
    private var eventId: Int? = null
    private var openFromGroups: Boolean = false
    /**
     * When true, table and menu picks only emit the property change and are not also copied into
     * the editable guest. It is also handed to every InviteToEventItem.
     */
    private var hasEvents = false

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a null-safe
     * call.
     */
    private var binding: ManageGuestBinding? = null
    private var expanded = false

    /**
     * Built lazily from the id fields at first access. create must set them before onViewCreated
     * first reads viewModel.
     */
    private val viewModel: GuestEditViewModel by viewModel<GuestEditViewModel> {
        parametersOf(parentGuestId, guestId, groupId, eventId, false)
    }

    /**
     * A single adapter for all form rows. The row lookups below search its items list.
     */
    private val adapter: ExpandableAdapter by inject {
        parametersOf(true)
    }

    /**
     * Read from the binding once, on first access, and kept afterwards.
     */
    private val appBar: AppBarLayout? by lazy {
        binding?.appBarLayout
    }

    override fun isExpanded(): Boolean = expanded

    override val appBarLayout: AppBarLayout? get() = appBar

    override fun getCoroutineScope(): LifecycleCoroutineScope = lifecycleScope

    /**
     * Stores the binding so later steps can reach the views, and returns its root as the dialog
     * content.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ManageGuestBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root

    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the view.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closes any soft keyboard the form opened. hideKeyboard is null-safe, so this is fine
        // even when the view is already gone.
        hideKeyboard()
        unlockManageGuest?.invoke()
        // Reports only when the group name is valid. After dismissWithResult, onClose is already
        // null, so this does nothing then. For example: save, then saved stream, then
        // dismissWithResult clears onClose and dismisses, so this check is skipped.
        if (viewModel.isGroupNameValid) {
            onClose?.invoke(false, viewModel.selectedGroupId, false, openFromGroups)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The rows must be in the adapter before bindViewModel, because its handlers search for
        // and change them.
        binding?.setupViews()
        viewModel.apply {
            bindViewModel(state)
            // Runs after bindViewModel, so any emissions it triggers find the handlers in place.
            showFormEmpty()
        }
    }

    override fun setupBinding(viewBinding: ManageGuestBinding) {
        super.setupBinding(viewBinding)
    }

    /**
     * Opens the right picker for one event property and turns the pick back into a
     * FormEventProperty through emitProperty. Attendance uses a fixed three-row bottom sheet.
     * Table, menu and list use the full selector with a per-type data source, an optional add path
     * and a trailing "other" row with id -1. Other types fall into the full selector with an empty
     * label and no data source.
     */
    private fun selectEventPropertyOptions(eventProperty: FormEventProperty) {
        // Only TABLE gets a custom add action. It opens AddTableFragment, and a created table both
        // closes the selector and becomes the chosen property.
        val onAddEntityClick: ((DialogFragment?) -> Unit)? = when (eventProperty.type) {
            FormEventProperty.Type.TABLE -> {
                { selectorDialog: DialogFragment? ->
                    AddTableFragment.newInstance(eventProperty.eventId)
                        .apply {
                            onTableSelected = { newTable ->
                                selectorDialog?.dismiss()
                                this@ManageGuestDialogFragment.emitProperty(
                                    eventProperty,
                                    SelectorItemTable(
                                        id = newTable.id,
                                        name = newTable.name,
                                        size = newTable.size,
                                    )
                                )
                            }
                            // Cancelling table creation is shown as a generic error snackbar.
                            onCancelAction = {
                                this@ManageGuestDialogFragment.showSnackbar(R.string.generic_error)
                            }
                        }
                        .show(childFragmentManager.beginTransaction(), AddTableFragment::class.java.simpleName)
                }
            }
            else -> null
        }

        // MENU and LIST create entries through the selector's add view model. On success, the new
        // entity's id and name are emitted as the chosen property.
        val onAddEntitySuccess: ((EntityEvent.EntityAdded) -> Unit)? = when (eventProperty.type) {
            FormEventProperty.Type.MENU,
            FormEventProperty.Type.LIST -> {
                { newEntity: EntityEvent.EntityAdded ->
                    emitProperty(
                        eventProperty,
                        HeaderItem(
                            id = newEntity.entityId,
                            name = newEntity.entityName,
                        )
                    )
                }
            }
            else -> null
        }

        when (eventProperty.type) {
            FormEventProperty.Type.ATTENDANCE -> {
                // Simple selector for attendance
                val title = getString(
                    R.string.select_item_format,
                    getString(R.string.attendance)
                )
                // The current pick. When it is null, all three attendance rows are unselected.
                val selectedId = eventProperty.id

                val currentItems = listOf(
                    HeaderItem(
                        id = Guest.Status.ATTENDING.value,
                        name = getString(R.string.status_attending),
                        isSelected = selectedId != null && Guest.Status.ATTENDING.value == selectedId
                    ),
                    HeaderItem(
                        id = Guest.Status.PENDING.value,
                        name = getString(R.string.status_pending),
                        isSelected = selectedId != null && Guest.Status.PENDING.value == selectedId
                    ),
                    HeaderItem(
                        id = Guest.Status.DECLINED.value,
                        name = getString(R.string.status_declined),
                        isSelected = selectedId != null && Guest.Status.DECLINED.value == selectedId
                    )
                )
                // The chosen status is pushed as the event property and also stored as the guest's
                // status id.
                showBottomSelector(title, selectedId, currentItems) { item ->
                    emitProperty(eventProperty, item)
                    viewModel.state.formData.editableGuest.value?.status = item.id
                }
            }
            else -> {
                // The label is lowercased for use inside the title format and as the entity type.
                // For example, a "Table" string becomes "table".
                val label = when (eventProperty.type) {
                    FormEventProperty.Type.TABLE -> getString(R.string.table)
                    FormEventProperty.Type.MENU -> getString(R.string.menu)
                    FormEventProperty.Type.LIST -> getString(R.string.list)
                    else -> ""
                }.lowercase()
                // Supplies the selector's rows for each type. Any other type gets null.
                val dataSourceViewModel: ExpandableDataSourceViewModel? = when (eventProperty.type) {
                    FormEventProperty.Type.TABLE -> InviteToViewModel()
                    FormEventProperty.Type.MENU -> GuestListMenuViewModel()
                    FormEventProperty.Type.LIST -> FormListViewModel()
                    else -> null
                }
                // Only MENU and LIST can create entries inside the selector. TABLE creation goes
                // through onAddEntityClick instead.
                val addEntityViewModel: AddExpandableDataSourceViewModel? = when (eventProperty.type) {
                    FormEventProperty.Type.MENU -> AddMenuViewModel(eventProperty.eventId, get(), get(), get())
                    FormEventProperty.Type.LIST -> AddListViewModel(eventProperty.eventId, get(), get(), get())
                    else -> null
                }
                showEntitySelector(
                    viewModel = dataSourceViewModel,
                    addEntityViewModel = addEntityViewModel,
                    title = getString(R.string.select_item_format, label),
                    entityType = label,
                    eventId = eventProperty.eventId,
                    selectedItemId = eventProperty.id,
                    lastItem = when (eventProperty.type) {
                        // A trailing "other" row with id -1, marked selected when the current
                        // property id is -1.
                        FormEventProperty.Type.TABLE,
                        FormEventProperty.Type.MENU,
                        FormEventProperty.Type.LIST -> HeaderItem(
                            type = ExpandableType.ITEM,
                            id = -1,
                            name = getString(R.string.other),
                            isSelected = eventProperty.id != null && eventProperty.id == -1
                        )
                        else -> null
                    },
                    onAddEntityClick = onAddEntityClick,
                    onAddEntitySuccess = onAddEntitySuccess,
                    onItemClick = { item ->
                        emitProperty(eventProperty, item)
                        if (hasEvents.not()) {
                            // Only when there are no events is the pick copied as a string into
                            // the guest's tableId or menuId. LIST picks are never copied here.
                            when (eventProperty.type) {
                                FormEventProperty.Type.TABLE -> {
                                    viewModel.state.formData.editableGuest.value?.tableId = item.id.toString()
                                }
                                FormEventProperty.Type.MENU -> {
                                    viewModel.state.formData.editableGuest.value?.menuId = item.id.toString()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Opens FullSelectorFragment in the child fragment manager under a fixed tag, passing every
     * argument through unchanged. Callers choose between a data source view model and a ready list
     * of initial items.
     */
    private fun showEntitySelector(
        viewModel: ExpandableDataSourceViewModel? = null,
        addEntityViewModel: AddExpandableDataSourceViewModel? = null,
        title: String,
        entityType: String,
        eventId: Int? = null,
        selectedItemId: Int? = null,
        initialItems: List<ListItem>? = null,
        lastItem: HeaderItem? = null,
        onAddEntityClick: ((DialogFragment?) -> Unit)? = null,
        onAddEntitySuccess: ((EntityEvent.EntityAdded) -> Unit)? = null,
        onItemClick: ((ListItem) -> Unit)? = null
    ) {
        FullSelectorFragment.create(
            viewModel = viewModel,
            addEntityViewModel = addEntityViewModel,
            title = title,
            entityType = entityType,
            eventId = eventId,
            selectedItemId = selectedItemId,
            initialItems = initialItems,
            lastItem = lastItem,
            onAddEntityClick = onAddEntityClick,
            onAddEntitySuccess = onAddEntitySuccess,
            onItemClick = onItemClick
        ).show(childFragmentManager, "manage_guest_full_selector")
    }

    /**
     * Starts a plain-text share intent carrying the invitation text built from the group name.
     * Action, text and type are set only when the fragment has a context.
     */
    private fun shareInvitation() {
        startActivityForResult(
            Intent().apply {
                context?.let { context: Context ->
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        context.getString(
                            R.string.share_invitation_text,
                            viewModel.groupName
                        )
                    )
                    type = "text/plain"
                }
            },
            20000,
        )
    }

    /**
     * Keeps the original property's type and event id and takes the id and name from the pick,
     * then pushes the result into updatedProperty. For example, a TABLE property for event 7 and a
     * pick with id 3 named "Garden" emit FormEventProperty(3, "Garden", TABLE, 7).
     */
    private fun emitProperty(eventProperty: FormEventProperty, newProperty: ListItem) {
        viewModel.state.eventProperties.updatedProperty.onNext(
            FormEventProperty(
                newProperty.id,
                newProperty.name,
                eventProperty.type,
                eventProperty.eventId
            )
        )
    }

    /**
     * A guest without an id is removed with no confirmation. One with an id must pass the confirm
     * dialog first.
     */
    private fun attemptRemoveGuest() {
        when (viewModel.state.formData.editableGuest.value?.id) {
            null -> viewModel.removeGuest()
            else -> showRemoveGuestDialog()
        }
    }

    /**
     * Calls removeGuest only from the positive button. Cancel just closes the alert, and nothing
     * happens without a context.
     */
    private fun showRemoveGuestDialog() {
        context?.let { context ->
            context.buildAlertDialog(
                message = R.string.remove_guest_message,
                negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                },
                positiveButton = AlertDialogButton(R.string.remove_guest) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.removeGuest()
                }
            )?.show()
        }
    }

    /**
     * Passes the picked or newly created group's id and name to the view model.
     */
    private fun addGroup(id: Int, name: String) {
        viewModel.addGroup(id, name)
    }

    /**
     * Adds or removes the unlink row. Rows are found by comparing hash codes with freshly built
     * items, so a match needs both to hash alike. Unwanted and present means the row is removed.
     * Wanted and absent means it is inserted before the remove row.
     */
    private fun setRelatedGuestVisible(visible: Boolean) {
        val items = adapter.items
        val unlinkIndex = items.indexOfFirst { it.hashCode() == createOptionItem().hashCode() }
        val containsUnlink = unlinkIndex >= 0
        when {
            visible.not() && containsUnlink -> {
                adapter.removeItem(unlinkIndex)
            }
            visible && containsUnlink.not() -> {
                val removeIndex = items.indexOfFirst { it.hashCode() == createRemoveItem().hashCode() }
                // With rows [name, details, contact, remove], removeIndex is 3, so unlink goes to
                // 3 and pushes remove to 4. An index of 0, or -1 when there is no remove row,
                // falls through to appending.
                if (removeIndex > 0) {
                    adapter.insertParentItem(removeIndex, createOptionItem())
                } else {
                    adapter.addParentItem(createOptionItem())
                }
            }
        }
    }

    /**
     * Builds one InviteToEventItem per event, sorted by id, and flags the first and last items. It
     * then inserts them as one section at index 2, between guest details and contact details in
     * the initial layout. Because it calls first(), it needs a non-empty list, which the events
     * handler ensures.
     */
    private fun setEventsList(eventList: List<FormInfoGuestEvent>) {
        val eventItems = eventList.sortedBy { it.id }.map { event ->
            InviteToEventItem(
                viewModel.state.formData,
                viewModel.state.eventProperties,
                viewModel.root,
                event,
                hasEvents = hasEvents
            )
        }
        eventItems.firstOrNull()?.setFirstItem(true)
        eventItems.lastOrNull()?.setLastItem(true)
        // Uses the plural title when the first event's title is non-empty, and the singular title
        // otherwise.
        val title = getString(R.string.invite_to_events)
            .takeIf { eventList.first().title.isNotEmpty() }
            ?: getString(R.string.invite_to_event)
        adapter.insertParentItem(
            2,
            GuestExpandableSection(HeaderExpandableData(title), eventItems)
        )
    }

    /**
     * Does nothing when the form info or its group list is null. The group selector gets its rows
     * from initialItems and has no data source.
     */
    private fun selectGroup(selectedGroup: String?) {
        viewModel.formInfo?.groupList?.let { groups ->
            val addGroupViewModel = GuestGroupViewModel(get(), get(), get())
            // A created group goes to the view model and is appended to the shared groups list, so
            // it shows the next time this picker opens. A picked row goes through addGroup with
            // its id and name.
            showEntitySelector(
                addEntityViewModel = addGroupViewModel,
                title = getString(R.string.select_item_format, getString(R.string.group).lowercase()),
                entityType = getString(R.string.group),
                selectedItemId = selectedGroup?.let { viewModel.findGroupId(it) },
                initialItems = groups.map {
                    // Each row is matched to the current group name ignoring case.
                    HeaderItem(
                        id = it.id,
                        name = it.name,
                        isSelected = it.name.equals(selectedGroup, true)
                    )
                },
                lastItem = HeaderItem(
                    type = ExpandableType.ITEM,
                    id = -1,
                    name = getString(R.string.other),
                    isSelected = selectedGroup == getString(R.string.other) || selectedGroup == getString(R.string.group)
                ),
                onAddEntitySuccess = { newEntity ->
                    addGroup(newEntity.entityId, newEntity.entityName)
                    groups.add(FormInfo.Group(newEntity.entityId, newEntity.entityName))
                },
                onItemClick = { item ->
                    addGroup(item.id, item.name)
                }
            )
        }
    }

    /**
     * Age labels map to the fixed local ids 1, 2 and 3, and an unknown label gives a null
     * selectedId. Rows compare labels ignoring case. A pick stores its id in the guest's ageRange
     * and pushes its name as the age label.
     */
    private fun selectAge(selectedAge: String) {
        val ageRangeUnderId = 1
        val ageRangeAdultId = 2
        val ageRangeOverId = 3

        val selectedId =
            when (selectedAge) {
                getString(R.string.age_range_under) -> ageRangeUnderId
                getString(R.string.age_range_adult) -> ageRangeAdultId
                getString(R.string.age_range_over) -> ageRangeOverId
                else -> null
            }
        showBottomSelector(
            title = getString(R.string.select_item_format, getString(R.string.age).lowercase()),
            selectedItemId = selectedId,
            initialItems = listOf(
                HeaderItem(
                    id = ageRangeUnderId,
                    name = getString(R.string.age_range_under),
                    isSelected = getString(R.string.age_range_under).equals(selectedAge, true)
                ),
                HeaderItem(
                    id = ageRangeAdultId,
                    name = getString(R.string.age_range_adult),
                    isSelected = getString(R.string.age_range_adult).equals(selectedAge, true)
                ),
                HeaderItem(
                    id = ageRangeOverId,
                    name = getString(R.string.age_range_over),
                    isSelected = getString(R.string.age_range_over).equals(selectedAge, true)
                )
            ),
            onItemClick = { item ->
                viewModel.state.formData.editableGuest.value?.ageRange = item.id
                viewModel.state.guestInfo.ageLabel.onNext(item.name)
            }
        )
    }

    /**
     * Builds one row per country, converting the id to Int. A null or empty country list opens the
     * picker with no rows, and no row is preselected.
     */
    private fun selectCountry() {
        val items = mutableListOf<HeaderItem>()
        viewModel.countries?.takeIf { it.isNotEmpty() }?.let { countryList ->
            countryList.forEach { country ->
                items.add(
                    HeaderItem(
                        id = country.id.toInt(),
                        name = country.desc
                    )
                )
            }
        }

        // A pick stores the id back as a string in idCountry and updates the shown country label.
        showBottomSelector(
            title = getString(R.string.select_item_format, getString(R.string.country).lowercase()),
            selectedItemId = null,
            initialItems = items,
            onItemClick = { item ->
                viewModel.state.formData.editableGuest.value?.idCountry = item.id.toString()
                viewModel.state.contact.countryLabel.onNext(item.name)
            }
        )
    }

    /**
     * An exact match of the woman or man label picks WOMAN or MAN as the preselected id. Any other
     * text, including the generic gender label, falls to DEFAULT. The third row is marked selected
     * when the text equals the "other" label or the generic gender label, ignoring case.
     */
    private fun selectGender(selectGender: String) {
        val womenLabel = getString(R.string.gender_woman)
        val menLabel = getString(R.string.gender_man)
        val othersLabel = getString(R.string.other)
        val lblAnyoneLabel = getString(R.string.gender)
        showBottomSelector(
            title = getString(R.string.select_item_format, getString(R.string.gender).lowercase()),
            selectedItemId = when (selectGender) {
                womenLabel -> FormInfoGuestEditable.Gender.WOMAN
                menLabel -> FormInfoGuestEditable.Gender.MAN
                else -> FormInfoGuestEditable.Gender.DEFAULT
            }.value,
            initialItems = listOf(
                HeaderItem(
                    id = FormInfoGuestEditable.Gender.MAN.value,
                    name = menLabel,
                    isSelected = menLabel.equals(selectGender, true)
                ),
                HeaderItem(
                    id = FormInfoGuestEditable.Gender.WOMAN.value,
                    name = womenLabel,
                    isSelected = womenLabel.equals(selectGender, true)
                ),
                HeaderItem(
                    id = FormInfoGuestEditable.Gender.DEFAULT.value,
                    name = getString(R.string.other),
                    isSelected = othersLabel.equals(
                        selectGender,
                        true
                    ) || lblAnyoneLabel.equals(selectGender, true)
                )
            ),
            onItemClick = { item ->
                viewModel.state.formData.editableGuest.value?.gender = item.id
                when (item.id) {
                    // An item id of 0 shows the generic gender label rather than the row's name.
                    // Any other id shows the row's name.
                    0 -> viewModel.state.guestInfo.genderLabel.onNext(
                        lblAnyoneLabel
                    )
                    else -> viewModel.state.guestInfo.genderLabel.onNext(
                        item.name
                    )
                }
            },
        )
    }

    /**
     * Shows SelectionBottomSheetFragment with bottom-sheet HeaderItems that copy only id and name.
     * The pick is mapped back by id, so callbacks receive the caller's own ListItem. With
     * duplicate ids, the first match wins.
     */
    private fun showBottomSelector(
        title: String,
        selectedItemId: Int?,
        initialItems: List<ListItem>,
        onItemClick: (ListItem) -> Unit
    ) {
        SelectionBottomSheetFragment.create(
            title = title,
            itemList = initialItems.map { bottomsheet.items.HeaderItem(it.id, it.name) },
            onItemSelected = { picked -> onItemClick(initialItems.first { it.id == picked.id }) }
        ).show(childFragmentManager, "manage_guest_bottom_selector")
    }

    /**
     * Opens an alert holding a multi-line EditText prefilled with the notes, with the cursor at
     * the end. Save pushes the text into the notes subject and cancel changes nothing. Delete,
     * shown only when the notes are non-empty, pushes an empty string.
     */
    private fun editNotes(notes: String) {
        context?.let { context ->
            val input =
                EditText(context).apply {
                    minLines = 6
                    gravity = Gravity.TOP
                    setText(notes)
                    setSelection(notes.length)
                    setRawInputType(
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                            InputType.TYPE_TEXT_FLAG_AUTO_CORRECT or
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    )
                }

            // Wraps the input so it gets 16, converted with toPx, of side padding inside the
            // alert.
            FrameLayout(context).also {
                it.setPadding(16.toPx(), 0, 16.toPx(), 0)
                it.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                it.addView(input)
            }.let { containerView ->
                context.buildAlertDialog(
                    title = R.string.notes,
                    negativeButton = AlertDialogButton(R.string.cancel),
                    positiveButton = AlertDialogButton(R.string.save) { _, _ ->
                        viewModel.state.guestInfo.notes.onNext(input.text.toString())
                    }
                )
                    .setView(containerView)
                    .apply {
                        if (notes.isNotEmpty()) {
                            setNeutralButton(R.string.delete) { _, _ ->
                                viewModel.state.guestInfo.notes.onNext("")
                            }
                        }
                    }
                    .show().apply {
                        // Clearing these flags lets the dialog window take focus and input-method
                        // focus. The next line then forces the soft keyboard visible.
                        window?.clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                        )
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    }
            }
        }
    }

    /**
     * Builds the toolbar, then sets the four starting rows in this order: name selector, guest
     * details, collapsed contact details and remove row. Index 2 is where setEventsList later
     * inserts the events section. Finally binds the connection-error view.
     */
    private fun ManageGuestBinding.setupViews() {
        setupToolbar()
        val list = listOf(
            groupLabelItem(),
            createSectionItem(),
            createGuestTypeItem(),
            createRemoveItem()
        )
        recyclerView.adapter = adapter.apply {
            setItems(list, true)
        }
        errorConnectionView.bind(viewModel, this@ManageGuestDialogFragment)
        setupBinding(this)
    }

    /**
     * The title reads edit when guestId is set and add otherwise. The close action dismisses the
     * dialog, and the last action scrolls the list back to the top.
     */
    private fun ManageGuestBinding.setupToolbar() {
        setupDialogToolbar(
            toolbar,
            getString(
                if (guestId != null) R.string.edit_guest else R.string.add_guest
            ),
            { dismiss() },
            null,
            { recyclerView.scrollToPosition(0) }
        )
        // Only the save item is consumed. It asks the view model to save and closes the keyboard.
        // Any other item returns false.
        toolbar.setSafeOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_save) {
                viewModel.saveGuest()
                hideKeyboard()
                true
            } else {
                false
            }
        }
    }

    /**
     * Null-safe, so it can run from onDismiss after the view is gone.
     */
    private fun hideKeyboard() {
        binding?.root?.let { root ->
            context?.hideKeyboard(root)
        }
    }

    /**
     * Builds a new remove row on each call. The row lookups compare against these fresh instances
     * by hash code.
     */
    private fun createRemoveItem(): BaseExpandableItem =
        RemoveOrUnlinkGuestItem(
            getString(R.string.remove_guest),
            ::attemptRemoveGuest
        )

    /**
     * Builds a new unlink row on each call, wired to the unlink confirmation.
     */
    private fun createOptionItem(): BaseExpandableItem =
        RemoveOrUnlinkGuestItem(
            getString(R.string.unlink_guest),
            ::showUnlinkConfirmation
        )

    private fun createSectionItem(): BaseExpandableItem =
        GuestExpandableSection(
            HeaderExpandableData(getString(R.string.guest_details)),
            listOf(GuestInformationHolder(viewModel.state.guestInfo))
        )

    /**
     * Contact details start collapsed.
     */
    private fun createGuestTypeItem(): BaseExpandableItem =
        GuestExpandableSection(
            HeaderExpandableData(getString(R.string.contact_details)),
            listOf(GuestFormItem(viewModel.state.contact))
        ).apply {
            setExpanded(false)
        }

    /**
     * A name selector row with one preselected entry. The itemChanged handler finds it by equality
     * with a fresh instance.
     */
    private fun groupLabelItem(): BaseExpandableItem =
        AdapterListItem(
            GuestSelectorAdapter(
                listOf(
                    GuestSelectorItem(
                        getString(R.string.guest_name),
                        selected = true
                    )
                ).toMutableList(),
                viewModel.state.nameSelector,
                viewModel.state.guestInfo
            )
        )

    /**
     * Adds or removes the remove row, found by hash code against a fresh remove item. Wanted and
     * absent appends it at the end. Unwanted and present removes it.
     */
    private fun setCoupleItemVisible(isCouple: Boolean) {
        val coupleIndex = adapter.items.indexOfFirst { it.hashCode() == createRemoveItem().hashCode() }
        val containsCouple = coupleIndex >= 0
        when {
            isCouple.not() && containsCouple -> {
                adapter.removeItem(coupleIndex)
            }
            isCouple && containsCouple.not() -> {
                adapter.addParentItem(createRemoveItem())
            }
        }
    }

    /**
     * Subscribes every handler to the state streams through the state's subscriber. Screen streams
     * drive loading, errors and closing. editableGuest and events reshape the rows. The remaining
     * streams open the matching picker.
     */
    private fun bindViewModel(state: ManageGuestViewModelState) {
        state.subscriber.bindObservable(state.screen.loading) { isLoading ->
            binding?.loadingView?.visibleOrGone(isLoading)
        }
        state.subscriber.bindObservable(state.screen.error) { response ->
            response.handleErrorResponse()
        }
        // isCreation is true only when both ids are null. The caller then gets a confirmation
        // flag, and otherwise an updated-guest flag. For example, create(guestId = 5) sets
        // parentGuestId to 5, so isCreation is false and this calls dismissWithResult(false,
        // true).
        state.subscriber.bindObservable(state.screen.saved) {
            val isCreation = parentGuestId == null && guestId == null
            dismissWithResult(isCreation, isCreation.not())
        }
        state.subscriber.bindObservable(state.screen.closed) {
            dismissWithResult()
        }
        state.subscriber.bindObservable(state.screen.labelRequested) {
            viewModel.showLabel(getString(R.string.form_label))
        }

        // Unlink shows only for a related guest with an id. The remove row shows for a non-couple
        // guest that is related or has an id. A new, unrelated guest with no id therefore loses
        // the remove row that the initial layout included.
        state.subscriber.bindObservable(state.formData.editableGuest) { editable ->
            setRelatedGuestVisible(
                editable.isRelatedGuest && editable.id != null
            )
            setCoupleItemVisible(
                (editable.isRelatedGuest || (!editable.isRelatedGuest && editable.id != null)) && !editable.isCouple
            )
            // A full refresh after the row inserts and removals above.
            adapter.notifyDataSetChanged()
        }
        // An empty list adds no section. Either way, the loading and error views are hidden.
        state.subscriber.bindObservable(state.formData.events) { events ->
            events.takeIf { it.isNotEmpty() }?.let { setEventsList(it) }
            binding?.loadingView?.gone()
            binding?.errorConnectionView?.gone()
        }

        // Refreshes only the name row, found by equality with a fresh instance. Nothing happens
        // when it is absent.
        state.subscriber.bindObservable(state.nameSelector.itemChanged) {
            adapter.items.indexOfFirst { it == groupLabelItem() }.takeIf { it >= 0 }?.let {
                adapter.notifyItemChanged(it)
            }
        }

        state.subscriber.bindObservable(state.guestInfo.selectGroup) { selectGroup(it) }
        state.subscriber.bindObservable(state.guestInfo.selectAge) { selectAge(it) }
        state.subscriber.bindObservable(state.guestInfo.selectGender) { selectGender(it) }
        state.subscriber.bindObservable(state.guestInfo.editNotes) { editNotes(it) }

        state.subscriber.bindObservable(state.eventProperties.selectProperty) { selectEventPropertyOptions(it) }

        state.subscriber.bindObservable(state.contact.shareClick) { shareInvitation() }
        state.subscriber.bindObservable(state.contact.selectCountry) { selectCountry() }
        // Limits city search to the chosen country id, or an empty string when none is set. The
        // chosen city's name and id go into the guest, and its name goes into the city label.
        state.subscriber.bindObservable(state.contact.selectCity) {
            val countryId = viewModel.state.formData.editableGuest.value?.idCountry
                ?: ""
            CitySearchDialogFragment.newInstance(
                countryId,
                { city ->
                    viewModel.state.formData.editableGuest.value?.city = city.desc
                    viewModel.state.formData.editableGuest.value?.idCity = city.id
                    viewModel.state.contact.cityLabel.onNext(city.desc)
                }
            ).show(
                childFragmentManager,
                "javaClass"
            )
        }
    }

    /**
     * Stops the loading state and takes onClose into a local. It clears the field before
     * dismissing, so onDismiss cannot invoke it, and then calls the local copy with the group from
     * the view model.
     */
    private fun dismissWithResult(showConfirmation: Boolean = false, showUpdatedGuest: Boolean = false) {
        viewModel.setLoading(false)
        val close = onClose
        onClose = null
        dismiss()
        close?.invoke(showConfirmation, viewModel.selectedGroupId, showUpdatedGuest, openFromGroups)
    }

    private fun showUnlinkConfirmation() {
        context?.let { context ->
            context.buildAlertDialog(
                message = R.string.unlink_guest_message,
                negativeButton = AlertDialogButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                },
                positiveButton = AlertDialogButton(R.string.unlink_guest) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.unlinkGuest()
                }
            )?.show()
        }
    }

    /**
     * Always hides the loading view. No internet and info-not-found show the error view with a
     * formatted message. Unlink, delete and save failures show a generic snackbar. Any other error
     * only hides the loading view.
     */
    private fun Throwable.handleErrorResponse() {
        binding?.loadingView?.gone()
        val isNoInternet = this is ErrorResponse.NoInternet
        if (isNoInternet || this is ErrorResult.InfoNotFound) {
            // The first argument is true for info-not-found and false for no internet.
            val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                !isNoInternet,
                "QuariLinDialogFragment",
                null
            )
            binding?.errorConnectionView?.showError(isNoInternet, message)
        } else if (this is ErrorResult.NotUnlinked ||
            this is ErrorResult.NotDeleted ||
            this is ErrorResult.NotSaved
        ) {
            showSnackbar(R.string.generic_error)
        }
    }

    /**
     * Does nothing when the view is gone.
     */
    private fun showSnackbar(@StringRes titleResId: Int) {
        binding?.root?.let { root ->
            root.customSnackbar(
                getString(titleResId),
                R.color.snackbar_background,
                R.color.snackbar_text
            )?.show()
        }
    }

    companion object {

        /**
         * The only setup path shown. It fills the fields that the lazy view model and the
         * callbacks read, before the dialog is shown.
         */
        fun create(
            parentGuestId: Int? = null,
            guestId: Int? = null,
            groupId: Int? = null,
            eventId: Int? = null,
            unlockManageGuest: () -> Unit,
            onClose: ((showConfirmation: Boolean, selectedGroup: Int?, needUpdateList: Boolean, openFromGroups: Boolean) -> Unit)? = null,
            openFromGroups: Boolean = false,
            hasEvents: Boolean = false
        ): ManageGuestDialogFragment = ManageGuestDialogFragment().apply {
            // A parent id of 0 counts as absent. For example, parentGuestId 0 with guestId 5 gives
            // 5, and null with null stays null.
            this.parentGuestId = parentGuestId.takeIf { it != 0 } ?: guestId
            this.guestId = guestId
            this.groupId = groupId
            this.eventId = eventId
            this.unlockManageGuest = unlockManageGuest
            this.onClose = onClose
            this.openFromGroups = openFromGroups
            this.hasEvents = hasEvents
        }
    }
}

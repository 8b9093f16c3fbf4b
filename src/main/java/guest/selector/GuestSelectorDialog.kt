/*
 * A full-screen dialog lists guest groups in selection mode and lets the user move, re-status,
 * delete or remove from an event the guests held in the view model's guests list. The groups given
 * to newInstance go to the view model in onViewCreated. From then on the view model's viewState
 * drives the screen: GroupsLoaded fills the adapter, GuestsDeleted or Idle call the caller's
 * listeners and close the dialog, and the two known errors open a retry dialog. Ticking or
 * unticking a row edits that list, and the dialog closes when the list becomes empty. Listeners
 * live in plain fields, so a caller sets them on the same instance right after newInstance.
 */
package guest.selector

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.bottomsheet2.SelectionBottomSheetFragment
import bottomsheet.items.HeaderItem
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import databinding.GuestSelectorBinding
import guestlist3.GuestListAdapter
import guestitems.GroupGuestItem
import guestlist.items.GuestListGroupItem
import guestlist.presentation.GuestListContract
import guestlist.presentation.GuestListViewModel
import guestlist.resources.GuestSelectionIcons
import guestlist.resources.GuestSelectionLayouts
import guestlist.resources.StringResources
import guestlist.resources.ThemeResources
import guestlist.state.GuestListError
import guestlist.state.GuestListEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import menumodel.PopUpMenuItem

/**
 * The dialog is styled in onCreate and inflated in onCreateView. binding exists only between
 * onViewCreated and onDestroyView, so every view access goes through binding?.
 */
class GuestSelectorDialog : DialogFragment() {

    /**
     * The lambda reads eventId only when viewModel is first touched, which is in onViewCreated, from
     * the arguments that newInstance writes.
     */
    internal val viewModel: GuestListContract by viewModel<GuestListViewModel> { parametersOf(eventId) }
    /**
     * Injected on first access in setupRecyclerView. showGuests reuses the same instance for data
     * updates and position lookup.
     */
    internal val adapter: GuestListAdapter by inject { parametersOf(false) }

    /**
     * These four fields are kept only in memory. A dialog recreated by the system starts with all
     * of them null, so their invocations do nothing.
     */
    private var onMoveListener: ((List<Guest>) -> Unit)? = null
    private var onGuestsSelectedListener: ((List<Guest>) -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null
    private var onFinishListener: (() -> Unit)? = null

    /**
     * Cleared in onDestroyView so the fragment does not keep views past their lifetime.
     */
    private var binding: GuestSelectorBinding? = null

    /**
     * A missing bundle or key reads as false. newInstance writes both option keys, so this default
     * matters only for a dialog built another way.
     */
    private val moveOptionEnabled: Boolean get() = arguments?.getBoolean(MOVE_OPTION_ENABLED) ?: false

    private val statusOptionEnabled: Boolean get() = arguments?.getBoolean(STATUS_OPTION_ENABLED) ?: false

    /**
     * containsKey is needed because Bundle.getInt returns 0 for an absent key. Without it, a
     * missing id would look like event 0.
     */
    private val eventId: Int? get() = arguments?.takeIf { it.containsKey(EVENT_ID) }?.getInt(EVENT_ID)

    /**
     * Set only by newInstance and not saved in any Bundle.
     */
    private var bridgeList: List<GuestListGroupItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it sits in onCreate and not
        // in a later callback.
        setStyle(STYLE_NORMAL, ThemeResources.GUEST_EDITOR_TOOLBAR)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(GuestSelectionLayouts.GUEST_SELECTOR, container, false)

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal. That includes closing from the toolbar and the dismiss() calls
        // that follow onFinishListener or onMoveListener.
        onDismissListener?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GuestSelectorBinding.bind(view)

        // Groups are handed to the view model before observing and posting; a recreated dialog has
        // no bridgeList and keeps the groups its view model holds (none after a process restore).
        bridgeList?.let { viewModel.updateGroups(it) }

        // The adapter must be attached before observeState, because the first Content state calls
        // adapter.updateGuests.
        setupViews()
        observeState()

        // Posting after observeState means the resulting state reaches the observer registered
        // above.
        viewModel.postGroupsView()

        applyEdgeToEdgeInsets()
    }

    private fun setupViews() {
        binding?.toolbar?.setupToolbar()
        setupRecyclerView()
        setupPopupMenu()
    }

    private fun MaterialToolbar.setupToolbar() {
        setNavigationIcon(GuestSelectionIcons.TOOLBAR_NAVIGATION)
        setNavigationContentDescription(StringResources.GUEST_EDITOR_TOOLBAR_NAVIGATION)
        // Closing here calls only onDismissListener, never onFinishListener.
        setNavigationOnClickListener { dismiss() }
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            val guestAdapter = this@GuestSelectorDialog.adapter.apply {
                // The view model's list changes first, and only then is it checked. Example: with
                // one guest selected, unticking it makes guests empty, and the dialog closes.
                setOnGuestSelectedCallback { guest, shouldMarkSelected ->
                    if (shouldMarkSelected) {
                        viewModel.selectGuest(guest)
                    } else {
                        viewModel.removeGuest(guest)
                    }

                    if (viewModel.guests.isEmpty()) {
                        dismiss()
                    }
                }

                autoExpand = false
                selectionMode = true
            }

            adapter = guestAdapter
        }
    }

    /**
     * Items are added in a fixed order: move, status, delete. Delete is always present. With the
     * newInstance defaults (move on, status off), the menu shows Move and Delete.
     */
    fun setupPopupMenu() {
        binding?.popUpMenu?.run {
            val items = mutableListOf<PopUpMenuItem>()

            if (moveOptionEnabled) {
                items.add(
                    PopUpMenuItem(
                        drawableRes = GuestSelectionIcons.MOVE,
                        title = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_MOVE_TITLE),
                        contentActionDescription = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_MOVE_SUBTITLE)
                    ) {
                        // An empty guests list makes the item do nothing. Otherwise confirmMove
                        // passes the list to onMoveListener and closes the dialog.
                        viewModel.guests
                            .takeIf { it.isNotEmpty() }
                            ?.let { selectedGuests ->
                                confirmMove(selectedGuests)
                            }
                    }
                )
            }

            if (statusOptionEnabled) {
                items.add(
                    PopUpMenuItem(
                        drawableRes = GuestSelectionIcons.STATUS_CHANGED,
                        title = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_ATTENDANCE_TITLE),
                        contentActionDescription = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_ATTENDANCE_SUBTITLE)
                    ) {
                        if (viewModel.guests.isNotEmpty()) {
                            showStatusOptions()
                        }
                    }
                )
            }


            items.add(
                PopUpMenuItem(
                    drawableRes = GuestSelectionIcons.DELETE_GUESTS,
                    title = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_DELETE_TITLE),
                    contentActionDescription = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_DELETE_SUBTITLE)
                ) {
                    if (viewModel.guests.isNotEmpty()) {
                        // The qualified receiver calls the dialog's method from inside the
                        // popUpMenu run block.
                        this@GuestSelectorDialog.showDeleteConfirmation()
                    }
                }
            )

            setItems(items)
        }
    }

    private fun showStatusOptions() {
        // Each option's id is the raw value of a Guest.Status, so the when below can map a picked
        // id back to a status.
        val addOption = listOf(
            HeaderItem(
                id = Guest.Status.ATTENDING.value,
                name = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_YES_CONFIRMED_STATUS)
            ),
            HeaderItem(
                id = Guest.Status.PENDING.value,
                name = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_PENDING_STATUS)
            ),
            HeaderItem(
                id = Guest.Status.DECLINED.value,
                name = getString(StringResources.GUEST_EDITOR_POP_UP_MENU_NO_STATUS)
            )
        )

        SelectionBottomSheetFragment.create(
            title = getString(StringResources.GUEST_EDITOR_STATUS_SELECTOR_TITLE),
            itemList = addOption,
            onItemSelected = { item ->
                when (item.id) {
                    // An id matching none of the three statuses falls through the when and changes
                    // nothing.
                    Guest.Status.ATTENDING.value -> viewModel.editGuestStatus(Guest.Status.ATTENDING.value)
                    Guest.Status.PENDING.value -> viewModel.editGuestStatus(Guest.Status.PENDING.value)
                    Guest.Status.DECLINED.value -> viewModel.editGuestStatus(Guest.Status.DECLINED.value)
                }
            }
        ).show(childFragmentManager, "guest_selector_add_options")
    }

    /**
     * The search walks groups in order and flattens their guestList, skipping groups whose list is
     * null. It stops at the first GroupGuestItem whose guest is selected. If no guest matches,
     * currentItem is null and that null is passed to getGlobalPositionOf.
     */
    private fun List<GuestListGroupItem>.showGuests() {
        adapter.updateGuests(this, false)

        binding?.recyclerView?.run {
            // Scroll to the first selected guest
            val position = this@showGuests.mapNotNull { it.guestList }
                .flatten()
                .find {
                    if (it is GroupGuestItem) {
                        it.guest?.isSelected == true
                    } else {
                        false
                    }
                }.let { currentItem ->
                    this@GuestSelectorDialog.adapter.getGlobalPositionOf(currentItem)
                }

            scrollToPosition(position)
        }
    }

    private fun observeState() {
        // The loading view is shown only for ViewState.Loading and hidden for every other state,
        // including Content and Error.
        viewModel.viewState.observe(this) { state ->
            binding?.loadingView?.run {
                visibleOrGone(ViewState.Loading == state)
            }

            // Content values go to handleContent. An Error with a null error is dropped. Any other
            // state only toggles the loader.
            when (state) {
                is ViewState.Content<*> -> state.value.handleContent()
                is ViewState.Error -> state.error?.handleError()
                else -> Unit
            }
        }
    }

    /**
     * Events other than these three are ignored. After a delete, onGuestsSelectedListener receives
     * the deleted guests, then onFinishListener runs, then the dialog closes.
     */
    private fun Any?.handleContent() {
        when (this) {
            is GuestListEvent.GroupsLoaded -> groupList.showGuests()
            is GuestListEvent.GuestsDeleted -> {
                onGuestsSelectedListener?.invoke(deletedGuestList)
                onFinishListener?.invoke()
                dismiss()
            }
            is GuestListEvent.Idle -> {
                onFinishListener?.invoke()
                dismiss()
            }
        }
    }

    /**
     * Only these two error types open the retry dialog. Any other Throwable leaves the screen
     * unchanged.
     */
    private fun Throwable.handleError() {
        when (this) {
            is GuestListError.GuestListNotDeleted -> showErrorDialog(this)
            is GuestListError.GuestListStatusNotChanged -> showErrorDialog(this)
        }
    }

    /**
     * The button using DELETE_DIALOG_POSITIVE_BUTTON sits in the negative slot and calls
     * deleteGuests. A positive "remove" button calling removeFromEvent is added only when the view
     * model has an eventId. If buildAlertDialog returns null, nothing is shown.
     */
    private fun showDeleteConfirmation() {
        context?.let { context ->
            context.buildAlertDialog(
                title = StringResources.DELETE_DIALOG_TITLE,
                negativeButton = AlertDialogButton(StringResources.DELETE_DIALOG_POSITIVE_BUTTON) { dialog, _ ->
                    dialog.dismiss()
                    viewModel.deleteGuests()
                },
                neutralButton = AlertDialogButton(StringResources.DIALOG_DISMISS_BUTTON) { dialog, _ ->
                    dialog.dismiss()
                }
            )?.apply {
                if (viewModel.eventId != null) {
                    setPositiveButton(StringResources.DELETE_DIALOG_REMOVE_POSITIVE_BUTTON) { dialog, _ ->
                        dialog.dismiss()
                        viewModel.removeFromEvent()
                    }
                }
            }?.show()
        }
    }

    /**
     * Pressing the positive button re-sends a request. GuestListNotDeleted calls removeFromEvent,
     * and GuestListStatusNotChanged reruns editGuestStatus with the status the error carries. The
     * retry fires before the dialog closes.
     */
    fun showErrorDialog(error: Throwable) {
        context?.let { context ->
            context.buildAlertDialog(
                title = StringResources.ERROR_DIALOG_TITLE,
                positiveButton = AlertDialogButton(StringResources.ERROR_DIALOG_POSITIVE_BUTTON) { dialog, _ ->
                    when (error) {
                        is GuestListError.GuestListNotDeleted -> viewModel.removeFromEvent()
                        is GuestListError.GuestListStatusNotChanged -> viewModel.editGuestStatus(error.newStatus)
                    }

                    dialog.dismiss()
                },
                negativeButton = AlertDialogButton(StringResources.DIALOG_DISMISS_BUTTON) { dialog, _ ->
                    dialog.dismiss()
                }
            )?.show()
        }
    }

    /**
     * Each setter replaces the previous listener, and passing null clears it.
     */
    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissListener = listener
    }

    fun setOnFinishListener(listener: (() -> Unit)?) {
        onFinishListener = listener
    }

    fun setOnGuestsSelectedListener(listener: ((List<Guest>) -> Unit)?) {
        onGuestsSelectedListener = listener
    }

    fun setOnMoveListener(listener: ((List<Guest>) -> Unit)?) {
        onMoveListener = listener
    }

    /**
     * Called from the Move menu item only with a non-empty list. The listener runs before dismiss,
     * so onDismissListener fires after it.
     */
    fun confirmMove(guests: List<Guest>) {
        onMoveListener?.invoke(guests)
        dismiss()
    }

    companion object {
        /**
         * These are argument keys shared by newInstance and the getters above. Renaming one on a
         * single side makes that value read as absent.
         */
        private const val EVENT_ID = "eventId"
        private const val MOVE_OPTION_ENABLED = "moveOptionEnabled"
        private const val STATUS_OPTION_ENABLED = "statusOptionEnabled"

        /**
         * Move is on and status is off unless stated. The event id and the options go in the
         * fragment arguments; the guest list, like the listeners, is held in an instance field.
         */
        fun newInstance(
            bridgeList: List<GuestListGroupItem>,
            eventId: Int? = null,
            moveOptionEnabled: Boolean = true,
            statusOptionEnabled: Boolean = false
        ): GuestSelectorDialog = GuestSelectorDialog().also { dialog ->
            dialog.arguments = Bundle().apply {
                // Nothing is written for a null id, so the eventId getter returns null rather than
                // 0.
                eventId?.let { putInt(EVENT_ID, it) }
                putBoolean(MOVE_OPTION_ENABLED, moveOptionEnabled)
                putBoolean(STATUS_OPTION_ENABLED, statusOptionEnabled)
            }
            // Assigned after the arguments are written and read once, in onViewCreated.
            dialog.bridgeList = bridgeList
        }
    }
}

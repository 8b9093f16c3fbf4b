/*
 * Shows a dialog where the user picks guests from a filterable list, shows the picked ones as
 * removable chips, and hands their ids back through a callback. newInstance stores the message
 * option and event id in the arguments and keeps the callbacks in fields. onViewCreated builds the
 * views, observes the guest list view model's state, and then asks it to load guests. Selection
 * changes from list rows or chip close icons both go through onGuestSelectionChanged, which
 * rereads the selection from the view model. Tapping a guest opens an EntityEditFragment whose
 * result rewrites that guest's email and refreshes its row.
 */
package app.guestlist.emailform

import app.guestlist.selection.GuestListAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.toolbar.BaseDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.GuestSelectionBinding
import app.entityedit.EntityEditFragment
import app.entityedit.EntityEvent
import emailviewmodel.EmailFormViewModel
import emailviewmodel.EmailFormViewModelImpl
import payment.state.StateBase
import app.guestlist.presentation.GuestListViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.GuestSelectionColors
import resources.GuestSelectionIds
import resources.GuestSelectionLayouts
import resources.StringResources

class GuestSelectionDialogFragment : BaseDialogFragment(), SendInvitationsDialogAccessibility {

    override var viewBinding: GuestSelectionBinding? = null

    /**
     * Kept in a field so chip removal and email edits can refresh a single row instead of the
     * whole list.
     */
    private var guestAdapter: GuestListAdapter? = null

    /**
     * Neither callback is in the arguments, so after the system recreates the fragment both are
     * null and the invoke calls do nothing.
     */
    private var onAddGuest: (() -> Unit)? = null
    private var onSaveClick: ((List<Int>) -> Unit)? = null
    /**
     * Null when the key is absent, so a missing id is never read as getInt's default of 0.
     */
    private val eventId: Int? get() = arguments?.takeIf { it.containsKey(EVENT_ID) }?.getInt(EVENT_ID)
    private var isAccessibilityEnabled = false
    /**
     * Falls back to REQUEST_RSVP when no name is stored; a stored string that names no enum
     * constant makes valueOf throw.
     */
    private val messageOption
        get() = arguments?.getString(MESSAGE_OPTION)?.let(MessageOptions::valueOf) ?: MessageOptions.REQUEST_RSVP

    /**
     * eventId is read when the view model is first accessed, which happens in onViewCreated; it
     * comes from the arguments that newInstance writes.
     */
    private val guestListViewModel: GuestListViewModel by viewModel<GuestListViewModel>(parameters = { parametersOf(eventId) })
    private val emailViewModel: EmailFormViewModel by viewModel<EmailFormViewModelImpl>()

    override val appBarLayout: AppBarLayout? get() = viewBinding?.appBarLayout

    override fun isExpanded() = isAccessibilityEnabled

    override val lifecycleScope: LifecycleCoroutineScope get() = lifecycle.coroutineScope

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = GuestSelectionBinding.inflate(inflater, container, false).apply {
        // Stored so every other method can reach the views through the nullable field.
        viewBinding = this
    }.root

    override fun onDestroyView() {
        // Cleared before super, so any viewBinding?. call after this point does nothing instead of
        // touching destroyed views.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, and only while the view exists.
        viewBinding?.run { prepareAccessibility() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views and the adapter are set up before observing, so the first rendered state finds
        // them ready; loading starts last.
        viewBinding?.run(::setupViews)

        observeViewState()

        guestListViewModel.loadGuests()
    }

    private fun observeViewState() {
        guestListViewModel.viewState.observe(this) { state -> renderState(state) }
    }

    private fun renderState(state: ViewState) {
        // Each state first resets the screen: the loader shows only for Loading, the list is shown
        // and the error hidden; an Error state hides the list again in showError.
        viewBinding?.loadingView?.visibleOrGone(state is ViewState.Loading)
        viewBinding?.rvContacts?.visible()
        viewBinding?.connectionError?.hide()
        // A Content value that is not a StateBase is ignored; any other state only changes the
        // loader.
        when (state) {
            is ViewState.Content<*> -> (state.value as? StateBase)?.let(::renderContentState)
            is ViewState.Error -> showError(state.error)
            else -> Unit
        }
    }

    /**
     * Empty is the only StateBase case handled here.
     */
    private fun renderContentState(state: StateBase) =
        when (state) {
            is StateBase.Empty -> renderContent(state)
        }

    private fun renderSelectedGuests(guests: List<RSVPGuest>) {
        // With zero guests the chip row is hidden and the no-selection text shown; with two guests
        // the row shows two chips.
        viewBinding?.chipsScroll?.visibleOrGone(guests.isNotEmpty())
        viewBinding?.tvNoSelection?.visibleOrGone(guests.isEmpty())
        viewBinding?.cgSelectedGuestChip?.run {
            // Chips are rebuilt from scratch on every call, so a deselected guest's chip
            // disappears.
            removeAllViews()
            for (guest in guests) {
                (layoutInflater.inflate(
                    GuestSelectionLayouts.chipGuest,
                    this,
                    false
                ) as Chip).apply {
                    text = guest.name
                    isClickable = false
                    isCheckedIconVisible = false
                    isChipIconVisible = false
                    isCloseIconVisible = true
                    contentDescription = guest.name + " " + getString(StringResources.chipRemoveDescription)
                    addView(this)
                    // this@run is the ChipGroup, passed so the announcement is spoken from the
                    // group after the chip itself is gone.
                    setOnCloseIconClickListener { v -> onChipCloseClicked(guest, this@run, v) }
                }
            }
        }
    }

    private fun onChipCloseClicked(guest: RSVPGuest, group: ChipGroup, v: View) {
        // Mutates the shared guest object, then onGuestSelectionChanged rereads the selection and
        // redraws the chips.
        guest.isSelected = false
        onGuestSelectionChanged()
        guestAdapter?.run {
            notifyItemChanged(itemList.indexOf(guest))
        }
        // Announces the removal to accessibility services, because the chip that had focus is
        // removed.
        group.playAccessibilitySpeaker(guest.name + " " + getString(StringResources.guestDeselectedAnnouncement))
    }

    private fun showRemoveGuestDialog(guest: RSVPGuest) {
        context?.buildAlertDialog(
            StringResources.alertTitle,
            StringResources.alertMessage,
            positiveButton = AlertDialogButton(StringResources.alertPositive) { dialog, _ -> dialog.dismiss() },
            negativeButton = AlertDialogButton(StringResources.alertNegative) { dialog, which ->
                onConfirmRemoveClicked(guest, dialog, which)
            }
        )?.show()
    }

    private fun onConfirmRemoveClicked(
        guest: RSVPGuest,
        dialog: DialogInterface,
        which: Int
    ) {
        // The alert is dismissed before the email form opens.
        dialog.dismiss()
        showEmailForm(guest)
    }

    private fun renderContent(state: StateBase.Empty) {
        viewBinding?.run {
            // Rebinds every row because a new state may change any item in the filtered list the
            // adapter was built from.
            rvContacts.adapter?.notifyDataSetChanged()
            // The empty layout follows the filtered list, while updateEmptyState gets whether the
            // full contact list is empty; with a filter that matches nothing, only the first is
            // true.
            emptyStateLayout.root.visibleOrGone(guestListViewModel.getFilteredContacts().isEmpty())
        }
        updateEmptyState(guestListViewModel.getContacts().isEmpty())
    }

    private fun showError(error: Throwable?) {
        viewBinding?.rvContacts?.gone()
        // The formatter receives the negated flag, so a NoInternet error is formatted with false
        // and every other error with true.
        val isNoInternet = error is ErrorResponse.NoInternet
        val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(!isNoInternet, "ImportContactsDialogFragment", null)
        viewBinding?.connectionError?.showError(isNoInternet, message)
    }

    private fun onGuestSelectionChanged() {
        viewBinding?.run {
            // Save is enabled and drawn in the active colour only when at least one guest is
            // selected.
            toolbar.enableMenuItem(
                GuestSelectionIds.actionSave,
                guestListViewModel.getSelectedGuests().isNotEmpty(),
                GuestSelectionColors.menuItemActive,
                GuestSelectionColors.menuItemInactive
            )
        }
        renderSelectedGuests(guestListViewModel.getSelectedGuests())
    }

    private fun showEmailForm(guest: RSVPGuest) {
        // The edit sheet gets the guest's current email entity and name; its update callback
        // writes the email back, and its remove callback goes through the confirmation alert.
        EntityEditFragment.create(
            guest.toEmailFormEntity(),
            emailViewModel,
            ::formatErrorMessage,
            { entityEvent -> updateGuestEmail(guest, entityEvent) },
            { onRemoveGuestRequested(guest) },
            guest.fullName(),
            getString(StringResources.emailHint),
            32,
            false
        ).show(childFragmentManager, EntityEditFragment::class.java.name)
    }

    private fun formatErrorMessage(isNoInternet: Boolean): String =
        DonutWorryTrackingFormatter().formatNativeErrorMessage(
            !isNoInternet,
            "EmailFormBottomSheetDialog",
            null
        )

    private fun updateGuestEmail(guest: RSVPGuest, it: EntityEvent) {
        // An EntityUpdated event with a null name, or any other event, leaves the email as an
        // empty string.
        guest.email = when (it) {
            is EntityEvent.EntityUpdated -> it.entityName ?: ""
            else -> ""
        }
        // indexOf finds the guest by equality in the adapter's list so that only its row is
        // rebound.
        guestAdapter?.run {
            notifyItemChanged(itemList.indexOf(guest))
        }
    }

    private fun onRemoveGuestRequested(guest: RSVPGuest) {
        showRemoveGuestDialog(guest)
    }

    private fun setupBottomButton(binding: GuestSelectionBinding) {
        binding.emptyStateLayout.run {
            tvEmptyMessage.setText(
                getString(
                    when (messageOption) {
                        MessageOptions.REQUEST_RSVP -> StringResources.emptyRequestRsvp
                        MessageOptions.SEND_ONLINE_INVITATION -> StringResources.emptySendInvitation
                    }
                )
            )
            // Hooked to the add button inside the empty-state layout, whose text depends on the
            // message option.
            btnAddGuest.setOnClickListener(::onAddGuestClicked)
        }
    }

    private fun onAddGuestClicked(view: View) {
        // The dialog dismisses itself before running the caller's add-guest callback.
        dismiss()
        onAddGuest?.invoke()
    }

    private fun setupFilterField(binding: GuestSelectionBinding) {
        binding.etFilter.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                /* unused */
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters with the full current text on every change; a null sequence is skipped.
                s?.run { guestListViewModel.filterContacts(toString()) }
            }

            override fun afterTextChanged(s: Editable) {
                /* unused */
            }
        })
    }

    private fun setupGuestList(binding: GuestSelectionBinding) {
        // Built from the filtered contacts, so the list shows what the filter currently keeps; row
        // toggles and email taps call back into this fragment.
        guestAdapter = GuestListAdapter(
            guestListViewModel.getFilteredContacts(),
            onContactSelected = ::onGuestSelectionChanged,
            onAddEmail = ::onGuestClicked
        )

        binding.rvContacts.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = guestAdapter
            // Scrolling the list hides the keyboard opened by the filter field.
            hideKeyboardOnScroll(binding.etFilter)
        }
    }

    private fun onGuestClicked(guest: RSVPGuest) {
        showEmailForm(guest)
    }

    private fun setupToolbar(binding: GuestSelectionBinding) {
        binding.toolbar.run {
            prepareDefault(
                getString(
                    when (messageOption) {
                        MessageOptions.REQUEST_RSVP -> StringResources.titleRequestRsvp
                        MessageOptions.SEND_ONLINE_INVITATION -> StringResources.titleSendInvitation
                    }
                ),
                ::onNavigateBack
            )
            // The menu listener is wrapped by the library helper rather than set directly.
            setSafeOnMenuItemClickListener(::onMenuItemClicked)
        }
    }

    private fun onNavigateBack() {
        dismiss()
    }

    private fun onMenuItemClicked(item: MenuItem): Boolean =
        if (item.itemId == GuestSelectionIds.actionSave) {
            // Example: selected guests with ids 4 and 9 give onSaveClick the list [4, 9].
            onSaveClick?.invoke(guestListViewModel.getSelectedGuests().map { it.id })
            true
        } else {
            false
        }

    /**
     * The toolbar and filter are set up before the list so the adapter exists when the empty-state
     * button and error view are bound.
     */
    private fun setupViews(binding: GuestSelectionBinding) {
        setupToolbar(binding)
        setupFilterField(binding)
        setupGuestList(binding)
        setupBottomButton(binding)

        binding.tvNoSelection.run {
            setText(
                when (messageOption) {
                    MessageOptions.REQUEST_RSVP -> StringResources.noSelectionRequestRsvp
                    MessageOptions.SEND_ONLINE_INVITATION -> StringResources.noSelectionSendInvitation
                }
            )
        }
        binding.connectionError.run {
            // The error view is bound to the same view model that drives the list state.
            bind(guestListViewModel, this@GuestSelectionDialogFragment)
        }
        // The list stays hidden until renderState shows it for the first state.
        binding.rvContacts.gone()
    }

    companion object {
        private const val MESSAGE_OPTION = "messageOption"
        private const val EVENT_ID = "eventId"

        fun newInstance(
            messageOption: MessageOptions,
            eventId: Int?,
            onAddGuest: (() -> Unit)?,
            onSaveClick: ((List<Int>) -> Unit)?
        ) = GuestSelectionDialogFragment().apply {
            // The option and event id go in the arguments, so a recreated fragment keeps them; the
            // callbacks are plain fields, set here before the fragment is shown.
            arguments = Bundle().apply {
                putString(MESSAGE_OPTION, messageOption.name)
                // A null id is left out of the bundle, which the eventId getter reads back as
                // null.
                eventId?.let { putInt(EVENT_ID, it) }
            }
            this.onAddGuest = onAddGuest
            this.onSaveClick = onSaveClick
        }
    }
}

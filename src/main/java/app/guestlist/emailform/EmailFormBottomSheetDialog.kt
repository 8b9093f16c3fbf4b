/*
 * A full-screen dialog that lets the user pick guests from a guest list, filter them, edit a
 * guest's email, and then send either an RSVP request or an online invitation, depending on the
 * MessageOptions value in its arguments. onViewCreated binds the layout, wires the toolbar, search
 * field, list and empty state, starts observing the guest view model, and only then asks it to
 * load guests. Content states refresh the list and the empty state, and error states swap the list
 * for the connection error view. Selection changes re-enable the send item and rebuild the chip
 * row. Send opens a confirmation dialog with the selected ids, and tapping a guest opens an
 * EntityEditFragment whose result is written back onto that guest.
 */
package app.guestlist.emailform

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.entityedit.EntityEditFragment
import app.entityedit.EntityEvent
import app.ui.toolbar.ToolbarHost
import app.guestlist.selection.GuestListAdapter
import app.guestlist.presentation.GuestListView
import app.guestlist.presentation.GuestListViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.state.StateBase
import databinding.EmailFormBinding
import resources.GuestSelectionIds
import resources.GuestSelectionLayouts
import resources.IconResources
import resources.StringResources
import resources.ThemeResources
import rsvprequest.RequestRsvpMessageDialogFragment
import emailviewmodel.EmailFormViewModel
import emailviewmodel.EmailFormViewModelImpl

class EmailFormBottomSheetDialog : DialogFragment(), ToolbarHost, RequestRsvpDialogAccessibility {

    /**
     * The lambda reads eventId on first access to the view model; eventId comes from the arguments
     * that create writes.
     */
    private val guestListViewModel: GuestListView by viewModel<GuestListViewModel> { parametersOf(eventId) }
    /**
     * Shared by every EntityEditFragment that showEmailForm opens, so all email edits go through
     * this one instance.
     */
    private val emailFormViewModel: EmailFormViewModel by viewModel<EmailFormViewModelImpl>()

    /**
     * Cleared in onDestroyView; every use goes through a safe call, so callbacks that arrive after
     * the view is gone change nothing.
     */
    override var viewBinding: EmailFormBinding? = null

    /**
     * Kept so that chip removal and email edits can redraw a single row instead of the whole list.
     */
    private var guestAdapter: GuestListAdapter? = null

    /**
     * Runs after this dialog dismisses itself from the empty-state button; onSend runs when the
     * confirmation dialog closes.
     */
    private var onAddGuest: (() -> Unit)? = null
    private var onSend: (() -> Unit)? = null
    /**
     * The containsKey check is needed because Bundle.getInt returns 0 for a missing key, so
     * without it an absent id would look like event 0.
     */
    private val eventId: Int? get() = arguments?.takeIf { it.containsKey(EVENT_ID) }?.getInt(EVENT_ID)
    /**
     * valueOf throws IllegalArgumentException for a name that matches no constant; only a missing
     * string falls back to REQUEST_RSVP.
     */
    private val messageOption: MessageOptions
        get() = arguments?.getString(MESSAGE_OPTION)?.let(MessageOptions::valueOf) ?: MessageOptions.REQUEST_RSVP

    override fun isExpanded() = true

    override val appBarLayout: AppBarLayout? get() = viewBinding?.appBarLayout

    companion object {
        private const val MESSAGE_OPTION = "messageOption"
        private const val EVENT_ID = "eventId"

        /**
         * Always build through this factory: the option and event id go in the arguments, so a
         * recreated dialog keeps them; the callbacks are plain fields on the instance, and the bare
         * constructor leaves REQUEST_RSVP with no event id and no callbacks.
         */
        fun create(
            messageOption: MessageOptions,
            eventId: Int? = null,
            onAddGuest: (() -> Unit)? = null,
            onSend: (() -> Unit)? = null,
        ): EmailFormBottomSheetDialog =
            EmailFormBottomSheetDialog().also {
                // The enum name is stored, so the messageOption getter can turn it back into a
                // constant with valueOf.
                it.arguments = Bundle().apply {
                    putString(MESSAGE_OPTION, messageOption.name)
                    // A null id writes no key at all, and the eventId getter then yields null
                    // instead of 0.
                    eventId?.let { id -> putInt(EVENT_ID, id) }
                }
                it.onAddGuest = onAddGuest
                it.onSend = onSend
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the full-screen
        // theme to apply.
        setStyle(STYLE_NORMAL, ThemeResources.dialogFullScreenTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the framework attaches the returned view to the dialog
        // itself.
        return inflater.inflate(GuestSelectionLayouts.emailForm, container, false)
    }

    override fun onDestroyView() {
        // The binding is dropped before super so that nothing reads the old views during teardown.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before setupViews, because every setup step reads it. The
        // observer is also registered before loadGuests, so the first emitted state is not missed.
        viewBinding = EmailFormBinding.bind(view)

        setupViews()
        observeViewState()
        guestListViewModel.loadGuests()
        applyEdgeToEdgeInsets()
    }

    override val lifecycleScope: LifecycleCoroutineScope get() = lifecycle.coroutineScope

    private fun setupViews() {
        viewBinding?.toolbar?.let { setupToolbar(it) }
        setupSearch()
        setupGuestList()
        setupAddGuestButton()
        // The same two-way choice on messageOption recurs in the toolbar title, the send icon and
        // the empty-state text.
        viewBinding?.tvMessage?.text = when (messageOption) {
            MessageOptions.REQUEST_RSVP -> getString(StringResources.emailform_info_request_rsvp)
            MessageOptions.SEND_ONLINE_INVITATION ->
                getString(StringResources.emailform_info_send_online_invitation)
        }
        viewBinding?.connectionError?.bind(guestListViewModel, this)

        // The list stays hidden until the first view state arrives; the observer then makes it
        // visible again.
        viewBinding?.rvContacts?.gone()

        disableAccessibilityViews()
    }

    /**
     * Remove only closes the dialog. Cancel closes it and reopens the email form for the same
     * guest, so the user can try again.
     */
    private fun showRemoveGuestDialog(guest: RSVPGuest) {
        context?.buildAlertDialog(
            StringResources.v1_contact_remove_guests_email_dialog_title,
            StringResources.v1_contact_remove_guests_email_dialog,
            positiveButton = AlertDialogButton(
                StringResources.remove,
                { dialog, _ -> dialog.dismiss() },
            ),
            negativeButton = AlertDialogButton(
                StringResources.cancel,
                { dialog, _ ->
                    dialog.dismiss()
                    showEmailForm(guest)
                },
            ),
        )?.show()
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        val title = when (messageOption) {
            MessageOptions.REQUEST_RSVP -> getString(StringResources.guest_list_title_request_rsvp)
            MessageOptions.SEND_ONLINE_INVITATION ->
                getString(StringResources.guest_list_title_send_online_invitation)
        }
        // Tapping the toolbar scrolls the list back to its first row.
        toolbar.prepareDefault(
            title = title,
            onBackClick = { dismiss() },
            backContentDescription = StringResources.back,
            onClick = { viewBinding?.rvContacts?.scrollToPosition(0) },
        )
        toolbar.menu.findItem(GuestSelectionIds.toolbar_send_menu)?.setIcon(
            when (messageOption) {
                MessageOptions.REQUEST_RSVP -> IconResources.ic_export
                MessageOptions.SEND_ONLINE_INVITATION -> IconResources.ic_wedpage
            },
        )
        // Called with the default false, so send starts disabled until onGuestSelectionChanged
        // finds a selected guest.
        setMenuItemEnabled()
    }

    private fun setupSearch() {
        viewBinding?.etFilter?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // empty implementation
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke hands the whole current text to the view model. The list is not
                // redrawn here; redraws happen in renderState.
                if (s != null) guestListViewModel.filterContacts(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // empty implementation
            }
        })
    }

    private fun setupGuestList() {
        // The adapter gets this list only once. Later redraws use notifyDataSetChanged or
        // notifyItemChanged without passing a new list, so filtering shows on screen only if this
        // same list object is updated.
        val items = guestListViewModel.getFilteredContacts()
        // The method reference fires on selection changes; the trailing lambda fires on a row tap
        // and opens that guest's email form.
        guestAdapter = GuestListAdapter(items, ::onGuestSelectionChanged) { guest ->
            showEmailForm(guest)
        }
        viewBinding?.rvContacts?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = guestAdapter
            // Scrolling the list hides the keyboard opened by the filter field.
            hideKeyboardOnScroll(viewBinding?.etFilter)
        }
    }

    private fun setupAddGuestButton() {
        viewBinding?.emptyStateLayout?.tvEmptyTitle?.text =
            when (messageOption) {
                MessageOptions.REQUEST_RSVP -> getString(StringResources.v1_guest_list_message_request_rsvp)
                MessageOptions.SEND_ONLINE_INVITATION ->
                    getString(StringResources.v1_guest_list_message_send_online_invitation)
            }
        viewBinding?.emptyStateLayout?.btnAddGuest?.setOnClickListener {
            // The dialog closes first, so whatever onAddGuest opens is not stacked on top of it.
            dismiss()
            onAddGuest?.invoke()
        }
    }

    private fun observeViewState() {
        guestListViewModel.viewState.observe(this) { viewState ->
            viewBinding?.loading?.visibleOrGone(viewState is ViewState.Loading)
            viewBinding?.rvContacts?.visible()
            viewBinding?.connectionError?.hide()
            when (viewState) {
                is ViewState.Content<*> -> (viewState.value as? StateBase)?.let { handleContent(it) }
                is ViewState.Error -> showError(viewState.error)
                else -> {}
            }
        }
    }

    private fun handleContent(payload: StateBase) {
        // Only StateBase.Empty triggers a redraw here.
        when (payload) {
            is StateBase.Empty -> renderState(payload)
        }
    }

    private fun renderState(state: StateBase.Empty) {
        viewBinding?.let { binding ->
            binding.rvContacts.adapter?.notifyDataSetChanged()

            // Emptiness is judged on all contacts, not on the filtered ones. With 0 contacts the
            // empty layout shows and every toolbar item is hidden. With 3 contacts and a filter
            // that matches none, the empty layout stays hidden.
            binding.emptyStateLayout.root.visibleOrGone(guestListViewModel.getContacts().isEmpty())
            binding.toolbar.menu?.forEach {
                it.isVisible = guestListViewModel.getContacts().isEmpty().not()
            }
        }
        updateEmptyState(guestListViewModel.getContacts().isEmpty())
    }

    private fun showError(error: Throwable?) {
        viewBinding?.rvContacts?.gone()

        // A no-internet error is passed as false, and any other error (or null) as true, together
        // with the literal tag.
        val isNoInternetError = error is ErrorResponse.NoInternet
        val errorStack =
            DonutWorryTrackingFormatter().formatNativeErrorMessage(
                !isNoInternetError,
                "ImportContactsDialogFragment",
                null,
            )
        viewBinding?.connectionError?.showError(isNoInternetError, errorStack)
    }

    private fun showSelectedGuests(selectedGuests: List<RSVPGuest>) {
        // The chip row is rebuilt from scratch on every call. The info message shows only while no
        // guest is selected.
        viewBinding?.let { viewBinding ->
            viewBinding.selectedGuestsScroll?.visibleOrGone(selectedGuests.isNotEmpty())
            viewBinding.tvMessage.visibleOrGone(selectedGuests.isEmpty())
            viewBinding.cgSelectedGuestChip.run {
                removeAllViews()
                selectedGuests.forEach { guest ->
                    (
                        layoutInflater.inflate(
                            GuestSelectionLayouts.chip,
                            this,
                            false,
                        ) as Chip
                        ).apply {
                        // The chip text uses fullName but the content description uses name. The
                        // chip body is not clickable; only its close icon acts.
                        text = guest.fullName()
                        isClickable = false
                        isCheckedIconVisible = false
                        isChipIconVisible = false
                        isCloseIconVisible = true
                        contentDescription = guest.name + " " + getString(StringResources.prefix_remove)
                        addView(this)

                        // Clearing the flag and rerunning onGuestSelectionChanged updates the send
                        // item and rebuilds this chip row. The matching list row is then redrawn,
                        // and the removal is announced through the accessibility speaker.
                        setOnCloseIconClickListener {
                            guest.isSelected = false
                            onGuestSelectionChanged()
                            guestAdapter?.let {
                                it.notifyItemChanged(it.itemList.indexOf(guest))
                            }
                            this@run.playAccessibilitySpeaker(
                                guest.name + " " + getString(StringResources.prefix_removed),
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setMenuItemEnabled(enable: Boolean = false) {
        // Enables the menu item at index 0, while the click listener below matches the send item
        // by id.
        viewBinding?.toolbar?.menu?.getItem(0)?.isEnabled = enable
        viewBinding?.toolbar?.setSafeOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                GuestSelectionIds.toolbar_send_menu -> {
                    // The ids are read at click time, so they reflect the selection as it stands
                    // then.
                    val selectedIds = guestListViewModel.getSelectedGuests().map { it.id }
                    showConfirmation(selectedIds)
                    true
                }
                else -> false
            }
        }
    }

    private fun onGuestSelectionChanged() {
        // Example: with 2 selected guests, send is enabled and two chips appear. With 0, send is
        // disabled and the info message returns.
        setMenuItemEnabled(!guestListViewModel.getSelectedGuests().isEmpty())
        showSelectedGuests(guestListViewModel.getSelectedGuests())
    }

    private fun showConfirmation(guestIdList: List<Int>) {
        // Shown in childFragmentManager, so it belongs to this dialog. Its onClose dismisses and
        // then calls onSend.
        RequestRsvpMessageDialogFragment.run {
            create(
                guestIdList = guestIdList,
                onClose = {
                    dismiss()
                    onSend?.invoke()
                },
            )
        }.show(childFragmentManager, RequestRsvpMessageDialogFragment::class.java.simpleName)
    }

    /**
     * On success, the email comes from an EntityUpdated event. Any other event writes an empty
     * string to guest.email before the row is redrawn. On error, the remove dialog opens. The
     * tracking lambda passes the negation of trackScreen.
     */
    private fun showEmailForm(guest: RSVPGuest) {
        EntityEditFragment.create(
            bifEntity = guest.toEmailFormEntity(),
            viewModel = emailFormViewModel,
            trackingInfoGenerator = { trackScreen ->
                DonutWorryTrackingFormatter().formatNativeErrorMessage(!trackScreen, "EmailFormBottomSheetDialog", null)
            },
            onSuccessCallback = { onEntityEvent ->
                val updatedEmail = (onEntityEvent as? EntityEvent.EntityUpdated)?.entityName ?: ""

                guest.email = updatedEmail

                guestAdapter?.let {
                    it.notifyItemChanged(it.itemList.indexOf(guest))
                }
            },
            onErrorCallback = { showRemoveGuestDialog(guest) },
            titleText = guest.fullName(),
            hintText = getString(StringResources.emailform_info_title),
            inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            isDeletable = false,
        ).show(childFragmentManager, EntityEditFragment::class.java.name)
    }
}

/*
 * Shows a dialog listing pending guests, where the user can confirm one guest by tapping its card,
 * ignore one with the delete action, or confirm all at once. User actions become view model calls
 * keyed by guest id. The view model answers through viewState, which renderViewState turns into
 * loading, content, error or snackbar states, and PendingGuestsEvent values then update the
 * adapter or close the dialog. newInstance stores the two caller callbacks, and the refresh
 * callback is also handed to the view model. Closing through dismiss posts a shared sync flag when
 * the view model holds guest ids.
 */
package pendingguests

import adapters.PendingGuestsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.toolbar.BaseDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.FragmentPendingGuestsBinding
import app.ui.feedback.OneShotEvent
import app.messages.viewmodel.MessagesViewState
import model.PendingGuestsError
import model.PendingGuestsEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.SnackbarDefaults
import resources.StringResources
import pendingguests.PendingGuestsView
import pendingguests.PendingGuestsViewModel

class PendingGuestsDialogFragment : BaseDialogFragment() {

    /**
     * Created lazily on first access, which is in onViewCreated, so the onRefreshGuestList set by
     * newInstance is already in place when it is passed as a parameter.
     */
    private val viewModel: PendingGuestsView by viewModel<PendingGuestsViewModel> {
        parametersOf(onRefreshGuestList)
    }

    /**
     * Shared state object; only its syncFlag is used here, from dismiss.
     */
    private val sharedEventsViewModel by inject<MessagesViewState>()

    override fun isExpanded(): Boolean = false
    override val appBarLayout: AppBarLayout? get() = getAppBarFromBinding()
    /**
     * Set in onCreateView and cleared in onDestroyView, so every later access goes through a null
     * check and does nothing once the view is gone.
     */
    private var binding: FragmentPendingGuestsBinding? = null

    private var onConfirmAllSuccess: (() -> Unit)? = null
    private var onRefreshGuestList: (() -> Unit)? = null

    private fun getAppBarFromBinding(): AppBarLayout? = binding?.appBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentPendingGuestsBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        // Dropping the binding here lets the released views be collected; later callbacks then see
        // null and skip their UI work.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views and the adapter are set up before observing, so the first viewState can already
        // reach the adapter; the fetch comes last.
        binding?.let { setupViews(it) }
        observeViewState()
        viewModel.fetchPendingGuests()
    }

    override fun dismiss() {
        // The toolbar close, removal of the last guest and the close event all go through this
        // override, so each of them posts the sync flag whenever guest ids remain in the view
        // model.
        if (viewModel.guestIds.isNotEmpty()) {
            sharedEventsViewModel.syncFlag.postValue(OneShotEvent(true))
        }
        super.dismiss()
    }

    private fun setupViews(binding: FragmentPendingGuestsBinding) {
        binding.setupToolbar()
        binding.bindConfirmAllButton()
        binding.setupRecyclerView()
        binding.setupErrorAndConnection()
    }

    private fun FragmentPendingGuestsBinding.setupToolbar() {
        toolbar.prepareDefault(null, ::dismissSheet)
    }

    private fun FragmentPendingGuestsBinding.bindConfirmAllButton() {
        btnConfirmAll.setSafeOnClickListener { confirmAllGuests(this, it) }
    }

    private fun FragmentPendingGuestsBinding.setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = PendingGuestsAdapter(
            items = mutableListOf(),
            onDeleteClicked = ::onDeleteGuest,
            onItemCardClicked = ::onGuestActionClicked
        )
    }

    private fun FragmentPendingGuestsBinding.setupErrorAndConnection() {
        connectionErrorView.bind(viewModel, this@PendingGuestsDialogFragment)
        // Content stays hidden until renderViewState first runs and makes it visible.
        clContent.gone()
    }

    private fun confirmAllGuests(binding: FragmentPendingGuestsBinding, view: View) {
        // Without the expected adapter type, nothing is sent to the view model.
        val adapter = binding.recyclerView.adapter as? PendingGuestsAdapter ?: return
        // Map all current list items to their IDs and pass them to the ViewModel for confirmation
        viewModel.confirmGuests(adapter.guests().map { it.id })
    }

    private fun onDeleteGuest(position: Int) {
        // A position that no longer maps to a guest gives null, and the click is dropped.
        guestIdAt(position)?.let { viewModel.ignoreGuest(it) }
    }

    private fun onGuestActionClicked(position: Int) {
        guestIdAt(position)?.let { viewModel.confirmGuest(it) }
    }

    // The adapter reports positions; the view model takes guest ids.
    private fun guestIdAt(position: Int): Int? =
        (binding?.recyclerView?.adapter as? PendingGuestsAdapter)?.guests()?.getOrNull(position)?.id

    private fun dismissSheet() {
        dismiss()
    }

    private fun observeViewState() {
        viewModel.viewState.observe(this, ::renderViewState)
    }

    private fun renderViewState(viewState: ViewState?) {
        // Each render resets the screen: the loader shows only for Loading, content is made
        // visible and the error view hidden; an Error state may hide the content again in
        // showError.
        binding?.loadingView?.apply { visibleOrGone(viewState is ViewState.Loading) }
        binding?.clContent?.visible()
        binding?.connectionErrorView?.hide()
        when (viewState) {
            is ViewState.Content<*> -> (viewState.value as? PendingGuestsEvent)?.let { handleEvent(it) }
            is ViewState.Error -> viewState.error?.let { showError(it) }
            else -> {}
        }
    }

    private fun showError(throwable: Throwable) {
        when (throwable) {
            is PendingGuestsError.Snackbar -> {
                showSnackbar(StringResources.snackbarErrorMessage)
                return
            }
        }

        binding?.clContent?.apply { gone() }
        val isNoInternet = throwable is ErrorResponse.NoInternet
        // The first flag is true for every error except ErrorResponse.NoInternet; the same check
        // picks the variant shown by the connection error view.
        val errorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(
            !isNoInternet,
            "SolviLiaDialogFragment",
            null
        )
        binding?.connectionErrorView?.showError(isNoInternet, errorMessage)
    }

    private fun showSnackbar(@StringRes titleResId: Int) {
        // Use root view of binding to anchor snackbar
        val root = binding?.root ?: return
        root.customSnackbar(
            getString(titleResId),
            SnackbarDefaults.type,
            duration = SnackbarDefaults.duration
        ).show()
    }

    private fun handleEvent(event: PendingGuestsEvent) {
        when (event) {
            is PendingGuestsEvent.ListUpdate -> handleListUpdate(event)
            is PendingGuestsEvent.GuestRemoved -> handleGuestRemoved(event)
            is PendingGuestsEvent.CloseAction -> handleCloseAction(event)
        }
    }

    // Event Handlers
    private fun handleListUpdate(event: PendingGuestsEvent.ListUpdate) {
        (binding?.recyclerView?.adapter as? PendingGuestsAdapter)?.submitGuests(event.guests)
    }

    private fun handleGuestRemoved(event: PendingGuestsEvent.GuestRemoved) {
        (binding?.recyclerView?.adapter as? PendingGuestsAdapter)?.apply {
            removeItem(event.removedGuest)
            // When the removed guest was the last one, the dialog closes itself.
            if (guests().isEmpty()) dismiss()
        }
    }

    private fun handleCloseAction(event: PendingGuestsEvent.CloseAction) {
        // The guest list refresh runs first, then the dialog closes, then onConfirmAllSuccess
        // runs; either callback is skipped when null.
        onRefreshGuestList?.invoke()
        dismiss()
        onConfirmAllSuccess?.invoke()
    }

    companion object {
        fun newInstance(
            onConfirmAllSuccess: () -> Unit,
            onRefreshGuestListCallback: () -> Unit
        ): PendingGuestsDialogFragment {
            // Callbacks are kept in fields rather than in arguments; they are set here before the
            // view model is first created.
            return PendingGuestsDialogFragment().apply {
                this.onConfirmAllSuccess = onConfirmAllSuccess
                this.onRefreshGuestList = onRefreshGuestListCallback
            }
        }
    }
}

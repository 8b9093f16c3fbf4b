/*
 * Shows a dialog for picking an event's guests, with a filter field, a select-all box, a grouped
 * list and removable chips for chosen guests. onViewCreated sets up the views, starts observing
 * the view model's ViewState and then asks it to load guests. User actions go to the view model,
 * and each Content state carrying an AddGuestsState is rendered back onto the views. Every view
 * access goes through the nullable viewBinding, so a state that arrives while no view exists
 * changes nothing.
 */
package addguest.ui

import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.GuestListItem2 as GuestListItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.AddGuestItem as GuestSelectableItem
import app.guestlist.addguest.state.AddGuestsError
import app.guestlist.addguest.state.AddGuestsState
import app.guestlist.addguest.AddGuestViewModel
import app.guestlist.addguest.AddGuestViewModel2 as AddGuestViewModelImpl
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.toolbar.BaseDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.enableMenuItem
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import expandable.adapter.ExpandableAdapter
import guestlist.databinding.AddGuestBinding
import guestlist.resources.GuestSelectionIds
import guestlist.resources.GuestSelectionLayouts
import guestlist.resources.GuestSelectionPlurals
import guestlist.resources.GuestSelectionValues
import guestlist.resources.StringResources
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class AddGuestFragment : BaseDialogFragment() {

    /**
     * The lambda runs on first access to viewModel, so it reads eventId then, from the arguments
     * that newInstance writes; without them the view model gets -1.
     */
    private val viewModel: AddGuestViewModel by viewModel<AddGuestViewModelImpl> { parametersOf(eventId, this) }
    /**
     * Created once per fragment and kept across view recreation; setupList attaches it to each new
     * RecyclerView, so it keeps its items until the next setItems.
     */
    private val adapter = ExpandableAdapter()
    /**
     * Null when the fragment is built without newInstance; the add-new button then only dismisses.
     */
    private var addNewCallback: (() -> Unit)? = null
    private var completeCallback: (() -> Unit)? = null
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var viewBinding: AddGuestBinding? = null

    override val appBarLayout: AppBarLayout? get() = viewBinding?.appBar
    val backPressEnabled: Boolean = false

    override fun isExpanded(): Boolean = false

    /**
     * -1 unless newInstance sets it; it is kept in the fragment's arguments, so a recreated
     * fragment reads it back. The callbacks are held in fields only.
     */
    private val eventId: Int get() = arguments?.getInt(EVENT_ID, -1) ?: -1

    companion object {
        private const val EVENT_ID = "eventId"

        /**
         * Arguments are set before the fragment is attached, so eventId can be read once the view
         * model is first used.
         */
        fun newInstance(
            eventId: Int,
            onAddNewCallback: (() -> Unit)
        ) =
            AddGuestFragment().also {
                it.arguments = Bundle().apply { putInt(EVENT_ID, eventId) }
                it.addNewCallback = onAddNewCallback
            }
    }

    /**
     * The callback runs when the state named GuestsDone is rendered; passing null removes it.
     */
    fun setCompleteCallback(callback: (() -> Unit)?) {
        completeCallback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = AddGuestBinding.inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loadGuests comes last, after the listeners and the observer exist, and runs again on
        // every view creation.
        viewBinding?.let { setupViews(it) }
        observeViewState()
        viewModel.loadGuests()
    }

    private fun setupViews(binding: AddGuestBinding) {
        setupToolbar(binding)
        setupFilter(binding)
        setupAddNewButton(binding)
        setupSelectAll(binding)
        setupList(binding)
        setupAdapterBinding(binding)
    }

    private fun setupToolbar(binding: AddGuestBinding) {
        binding.toolbar.apply {
            // The back action only dismisses, without confirming the selection.
            prepareDefault(onBackClick = { dismiss() })
            // With no argument the count is 0, so the plain title shows until the first update.
            showSelectedCount()
            setSafeOnMenuItemClickListener { menu ->
                return@setSafeOnMenuItemClickListener when (menu.itemId) {
                    // Confirm is handed to the view model and reported as handled; any other item
                    // id returns false.
                    GuestSelectionIds.menuConfirm -> {
                        viewModel.onConfirmClicked()
                        true
                    }
                    else -> false
                }
            }
        }
    }

    private fun setupFilter(binding: AddGuestBinding) {
        binding.etFilter.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Sends the whole current text on each change, not just the edited range; a
                    // null sequence is skipped.
                    charSequence?.let { viewModel.onSearchTextChanged(it.toString()) }
                }
            })
        }
    }

    private fun setupAddNewButton(binding: AddGuestBinding) {
        binding.btnAddNew.setSafeOnClickListener {
            // Runs the caller's callback first, then closes this dialog.
            addNewCallback?.invoke()
            dismiss()
        }
    }

    private fun setupSelectAll(binding: AddGuestBinding) {
        binding.ivCheckSelectAll.setSafeOnClickListener {
            // The new value is read before flipping, so an unchecked box gives true. The view
            // model is told true, and updateSelectAllState may later set the box again from the
            // counts.
            val isSelected = !binding.ivCheckSelectAll.isChecked
            binding.ivCheckSelectAll.isChecked = isSelected
            viewModel.onSelectAllChanged(isSelected)
        }
    }

    private fun setupList(binding: AddGuestBinding) {
        binding.rvGuests.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The label is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@AddGuestFragment.adapter
            hideKeyboardOnScroll(binding.etFilter)
        }
    }

    private fun setupAdapterBinding(binding: AddGuestBinding) {
        binding.connectionError.bind(viewModel, this)
    }

    private fun observeViewState() {
        // Observed with the fragment as owner, not its view, so updates can arrive after
        // onDestroyView; the nullable bindings make those calls do nothing.
        viewModel.state.observe(this) { viewState ->
            viewBinding?.loading?.visibleOrGone(viewState is ViewState.Loading)
            // The inline error view is only for errors other than ConnectionError; a
            // ConnectionError is shown as a snackbar by showError.
            viewBinding?.connectionError?.visibleOrGone(
                viewState is ViewState.Error && viewState.error !is AddGuestsError.ConnectionError
            )

            when (viewState) {
                is ViewState.Content<*> -> {
                    val currentValue = viewState.value
                    (currentValue as? AddGuestsState)?.let { renderState(it) }
                }
                is ViewState.Error -> showError(viewState.error)
                else -> Unit
            }

        }
    }

    private fun renderState(state: AddGuestsState) {
        // The content view is made visible for every state and is never hidden here.
        viewBinding?.content?.visible()
        // The callback call falls back to Unit so every branch of this when yields Unit.
        return when (state) {
            is AddGuestsState.GuestsEmpty -> onGuestsEmpty(state)
            is AddGuestsState.GuestsAdded -> onGuestsAdded(state)
            is AddGuestsState.GuestsUpdated -> onGuestsUpdated(state)
            is AddGuestsState.GuestsDone -> completeCallback?.invoke() ?: Unit
        }
    }

    /**
     * An empty result hides the header, the tabs and select-all, then hands the items to the
     * adapter.
     */
    private fun onGuestsEmpty(state: AddGuestsState.GuestsEmpty) {
        viewBinding?.apply {
            clMyGuestsHeader.gone()
            svAddGuestsTabs.gone()
            clSelectAll.gone()
        }
        adapter.setItems(state.items, true)
    }

    private fun onGuestsAdded(state: AddGuestsState.GuestsAdded) {
        updateGuests(state.items, true)
    }

    private fun onGuestsUpdated(state: AddGuestsState.GuestsUpdated) {
        // GuestsAdded always replaces the list; GuestsUpdated does so only when its updateList
        // flag is true.
        updateGuests(state.items, state.updateList)
    }

    /**
     * Every sub-item is cast to GuestSelectableItem, so any other type throws. Example: groups
     * with 3 and 2 guests where 1 and 2 are selected give 3 guests, in group order.
     */
    private fun collectSelectedGuests(items: List<GuestListItem>): List<Guest> =
        items.flatMap {
            it.subItems.filter { item -> (item as GuestSelectableItem).guest.isSelected }
                .map { subItem -> (subItem as GuestSelectableItem).guest }
        }

    private fun updateGuests(items: List<GuestListItem>, updateList: Boolean) {
        val selectedGuests = collectSelectedGuests(items)
        // This count from the view model is the total that select-all compares against.
        val guestsCount = viewModel.getSelectedCount()
        val selectedGuestsCount = selectedGuests.count()
        updateSelectAllState(guestsCount, selectedGuestsCount)

        renderSelectedGuests(selectedGuests)
        showSelectedCount(selectedGuestsCount)
        viewBinding?.apply {
            toolbar.enableMenuItem(
                GuestSelectionIds.menuConfirm,
                selectedGuests.isNotEmpty(),
                GuestSelectionValues.menuItemEnabled,
                GuestSelectionValues.menuItemDisabled
            )
            // While filtering, select-all, the header and the tabs are all hidden. Otherwise the
            // header shows when nothing is selected and the tabs when something is.
            clSelectAll.visibleOrGone(!viewModel.isFiltering)
            if (!viewModel.isFiltering) {
                clMyGuestsHeader.visibleOrGone(selectedGuests.isEmpty())
                svAddGuestsTabs.visibleOrGone(selectedGuests.isNotEmpty())
            } else {
                clMyGuestsHeader.gone()
                svAddGuestsTabs.gone()
            }
        }
        // Chips, title and confirm state are refreshed even when the list itself is left as it is.
        if (updateList) {
            adapter.setItems(items, true)
        }
    }

    private fun showSelectedCount(selectedGuestsCount: Int = 0) {
        // Zero keeps the plain title; 3 passes 3 as both the plural quantity and the format
        // argument. Without a context the plain title is used.
        val text = if (selectedGuestsCount == 0) {
            getString(StringResources.addGuestsTitle)
        } else {
            context?.resources?.getQuantityString(
                GuestSelectionPlurals.selectedGuestsTitle,
                selectedGuestsCount,
                selectedGuestsCount
            ) ?: getString(StringResources.addGuestsTitle)
        }
        setToolbarTitle(text)
    }

    private fun renderSelectedGuests(selectedGuests: List<Guest>) {
        viewBinding?.selectedGuestsContainer?.apply {
            // All chips are removed and rebuilt on each update, so a chip is never left for a
            // guest who is no longer selected.
            removeAllViews()
            selectedGuests.forEach { guest ->
                (layoutInflater.inflate(GuestSelectionLayouts.guestChip, this, false) as Chip).also {
                    it.text = guest.fullName
                    // The chip's view id is the guest's id.
                    it.id = guest.id
                    it.isClickable = false
                    it.isCheckedIconVisible = false
                    it.isChipIconVisible = false
                    it.isCloseIconVisible = true
                    addView(it)
                    // Closing a chip only informs the view model; the chip disappears when the
                    // next state rebuilds the row.
                    it.setOnCloseIconClickListener {
                        viewModel.onGuestDeselected(guest)
                    }
                }
            }
        }
    }

    private fun updateSelectAllState(guestsCount: Int, selectedGuestsCount: Int) {
        // Checked only when something is selected and the two counts match. For example, 5 of 5
        // gives checked, 4 of 5 gives unchecked, and 0 of 0 gives unchecked.
        viewBinding?.ivCheckSelectAll?.isChecked = selectedGuestsCount > 0 && selectedGuestsCount == guestsCount
    }

    private fun showError(error: Throwable?) {
        // Errors other than ConnectionError produce no snackbar here.
        when (error) {
            is AddGuestsError.ConnectionError -> {
                // Without a view no snackbar is shown.
                viewBinding?.let {
                    it.root.customSnackbar(
                        getString(StringResources.connectionErrorMessage),
                        GuestSelectionValues.snackbarBackground,
                        GuestSelectionValues.snackbarText
                    ).show()
                }
            }
        }
    }
}

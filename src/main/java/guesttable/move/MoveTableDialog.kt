/*
 * Shows a dialog that lists the tables the selected guests can be moved to, lets the user pick
 * one, and closes once the move succeeds. The view model is built from the seating plan passed to
 * newInstance. When the view is created, the view model's table info fills an expandable list.
 * Each tap on a table or on the trailing item selects or clears a table and submits the move at
 * once. The view model's view state then drives a loading indicator, closes the dialog on success,
 * or shows an alert on failure, where retry submits again.
 */
package guesttable.move

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tableitems.TableGroup
import tableitems.TableItem
import tableitems.ExpandableTableHeader
import expandable.adapter.ExpandableAdapter
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.addTo
import app.adapter.BaseExpandableItem
import app.ui.toolbar.BaseDialogFragment
import app.guest.seating.MoveResult
import app.guest.seating.SeatingPlan
import app.guestlist.movetable.MoveTableContract
import app.guestlist.movetable.MoveTableViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.movetable.model.GuestTableInfo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.R
import guesttable.move.binding.MoveTableBinding

class MoveTableDialog : BaseDialogFragment() {

    override fun isExpanded(): Boolean = false

    override val appBarLayout: AppBarLayout?
        get() = cachedAppBarLayout

    companion object{
        /**
         * Sets input before any lifecycle callback. This matters because the view model is created
         * lazily from input on first access in onViewCreated. onClose runs only after a successful
         * move.
         */
        fun newInstance(input: SeatingPlan, onClose: (() -> Unit)?) = MoveTableDialog().apply {
            this.input = input
            this.setOnCloseListener(onClose)
        }
    }

    /**
     * Set only between onCreateView and onDestroyView and null outside that window, so
     * appBarLayout returns null and loading view updates do nothing then.
     */
    private var binding : MoveTableBinding? = null

    private val adapter: ExpandableAdapter by inject { parametersOf(false) }

    /**
     * Lazy: the view model receives whatever input holds at first access, so input must be set
     * before onViewCreated runs.
     */
    private val viewModel: MoveTableContract by viewModel<MoveTableViewModel> { parametersOf(input) }

    private val cachedAppBarLayout: AppBarLayout? get() = binding?.appBar

    private var input: SeatingPlan? = null

    fun setOnCloseListener(onCloseListener: (() -> Unit)?) {
        this.onCloseListener = onCloseListener
    }

    private var onCloseListener: (() -> Unit)? = null

    private fun setupRecyclerView(binding: MoveTableBinding) {
        binding.recyclerView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = MoveTableBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds only while the view exists, since bindViews needs the binding for the toolbar and
        // the list.
        this.binding?.also { bindViews(it) }
    }

    // Each group is only shown when it contains tables.
    private fun bindTables(info: GuestTableInfo) {
        val guestInfo = getString(R.string.move_table_selected_guests, info.selectedGuestCount)
        // Each available table becomes a toggleable item wired to onTableToggled. One more item,
        // marked isLast, is appended with onGuestSelectionChanged as its click handler, so the
        // list has one entry more than availableTableList; for example, three tables give four
        // items.
        val tables = info.availableTableList
            .map { TableItem(it, true, this@MoveTableDialog::onTableToggled) }
            .toMutableList()
            .apply { this.add(TableItem(onClick = this@MoveTableDialog::onGuestSelectionChanged, isLast = true)) }
        val availableTableHeader = ExpandableTableHeader(guestInfo, tables)
        val groupedAvailable = if (availableTableHeader.hasSubItems()) availableTableHeader else null
        // Unavailable tables get items with no click handler.
        val groupedUnavailable = TableGroup(info.unavailableTableList.map { TableItem(it) })
            .let { if (it.hasSubItems()) it else null }
        // The available group goes first and the unavailable group second; if both are dropped,
        // the adapter receives an empty list.
        mutableListOf<BaseExpandableItem>().apply {
            groupedAvailable?.addTo(this)
            groupedUnavailable?.addTo(this)
        }.also { this.adapter.setItems(it, false) }
    }


    private fun bindViews(binding: MoveTableBinding) {
        // The adapter must be attached before bindTables fills it. The table list is built once
        // from the view model's current tableInfo, before view state updates are subscribed.
        this.setupToolbar(binding)
        this.setupRecyclerView(binding)
        this.viewModel.also { vm ->
            bindTables(vm.tableInfo)
            observeViewState(vm)
        }
    }

    private fun observeViewState(viewModel: MoveTableContract) {
        viewModel.subscribe(viewModel.viewState) { onViewStateChanged(it) }
    }

    private fun onViewStateChanged(vs: ViewState) {
        // Shows the loading view only for Loading and hides it for every other state, including
        // Content and Error.
        binding?.loadingView?.visibleOrGone(vs is ViewState.Loading)
        if (vs is ViewState.Content<*>){
            // On Content the close callback runs before the dialog dismisses itself. States other
            // than Content and Error only toggle the loading view.
            onCloseListener?.invoke()
            dismiss()
        } else if (vs is ViewState.Error) {
            handleError(vs.error)
        }
    }

    private fun handleError(error: Throwable?) {
        // A NotSelected result gets a one-button notice; any other error, including null, gets the
        // cancel/retry alert.
        if (error is MoveResult.NotSelected) showInfoDialog() else showErrorDialog()
    }

    private fun showErrorDialog() {
        // No alert is shown when the fragment has no context, so the failure then passes silently.
        this.context?.also { ctx ->
            ctx.buildAlertDialog(
                message = R.string.screen_contract_rgpd_confirmation_title,
                negativeButton = AlertDialogButton(R.string.cancel, this@MoveTableDialog::onCancelClick),
                positiveButton = AlertDialogButton(R.string.retry, this@MoveTableDialog::onConfirmClick)
            )?.show()
        }
    }

    private fun showInfoDialog() {
        this.context?.also { ctx ->
            ctx.buildAlertDialog(
                message = R.string.move_table_same_table_warning_title,
                positiveButton = AlertDialogButton(R.string.screen_planner_cancel, this@MoveTableDialog::onCloseClick)
            )?.show()
        }
    }

    private fun onCloseClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onConfirmClick(dialog: DialogInterface, witch: Int){
        // Retry resubmits the selection the view model already holds, and the result arrives again
        // through the observed view state.
        dialog.dismiss()
        viewModel.submitMove()
    }
    private fun onCancelClick(dialog: DialogInterface, witch: Int){
        dialog.dismiss()
    }

    private fun onGuestSelectionChanged(position: Int, isSelected: Boolean) {
        // The isSelected flag is ignored: the item's position is always selected and the move
        // submitted immediately.
        viewModel.selectTable(position)
        viewModel.submitMove()
    }

    private fun onTableToggled(position: Int, isOpen: Boolean) {
        // Opening a table selects its position and closing it clears the selection. A move is
        // submitted in both cases, so clearing also produces a view state change.
        if (isOpen) viewModel.selectTable(position)
        else viewModel.clearSelectedTable()
        viewModel.submitMove()
    }

    private fun setupToolbar(binding: MoveTableBinding) {
        // Throws if the binding has no toolbar. Back closes the dialog without invoking the close
        // callback.
        binding.toolbar!!.prepareDefault(onBackClick = ::dismissFromToolbar)
    }

    private fun dismissFromToolbar(){
        dismiss()
    }
}

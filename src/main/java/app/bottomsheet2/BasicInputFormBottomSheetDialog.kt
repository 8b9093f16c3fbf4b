/*
 * Shows a bottom-sheet picker list whose rows come either from a list handed in at creation or
 * from a load by the view model, with an optional "add new" header that opens an entity-edit
 * dialog. The Factory builds the sheet, copies its parameters into public fields and wires the
 * injected adapter's click actions before the fragment is shown. onViewCreated sets up the
 * toolbar, list and error view, subscribes to the view model's events, then shows initialItems or
 * asks for a load. View-state events toggle the loading and error views and replace the adapter's
 * rows. Picking a row or a successful add dismisses the sheet, and every dismissal fires onClose.
 */
package app.bottomsheet2

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.bottomsheet2.databinding.BasicInputFormBottomSheetBinding
import app.bottomsheet2.viewmodel.BasicInputFormViewModel
import app.entityedit.EntityEditFragment
import app.entityedit.EntityEditViewModel
import app.entityedit.EntityEvent
import app.ui.feedback.OneShotEvent
import app.ui.resources.ColorIds
import app.ui.resources.ResourceDefaults
import app.ui.toolbar.BaseDialogFragment
import ui.list.ItemAdapter
import app.ui.list.ItemType
import app.ui.list.items.HeaderItem
import app.ui.list.items.ListItem
import org.koin.android.ext.android.inject

/**
 * Parameters live in public vars, not fragment arguments, so they must be assigned before
 * onViewCreated reads them.
 */
open class BasicInputFormBottomSheetDialog : BaseDialogFragment() {

    // Params
    private var viewModel: BasicInputFormViewModel? = null
    var title: String? = null
    var entityType: String? = null
    /**
     * eventId and selectedItemId reach loadData only when initialItems is null.
     */
    var eventId: Int? = null
    var selectedItemId: Int? = null
    /**
     * When non-null these rows are shown at once and no load is requested.
     */
    var initialItems: List<ListItem>? = null
    @StringRes
    var addNewStringRes: Int = ResourceDefaults.addNewLabel
    /**
     * Appended after the initial or loaded rows, so it always sits below them.
     */
    var lastItem: HeaderItem? = null
    /**
     * A non-null onAddEntityClick or onAddEntitySuccess is what makes withHeaderItem add the "add
     * new" header.
     */
    var onAddEntityClick: ((Fragment) -> Unit)? = null
    var onAddEntitySuccess: ((EntityEvent.EntityAdded) -> Unit)? = null
    /**
     * Called from onDismiss, so it runs after a row pick, a successful add and a toolbar close
     * alike.
     */
    var onClose: (() -> Unit)? = null

    // Internal
    private var isCancelableFlag: Boolean = false
    /**
     * Lazy caches its first result, including null if appBarLayout is read while binding is null.
     */
    private val appBarLazy by lazy { appBarOf() }
    private var binding: BasicInputFormBottomSheetBinding? = null
    /**
     * Koin resolves it on first access, which happens in create when the click actions are
     * assigned.
     */
    val itemsAdapter: ItemAdapter by inject()

    companion object Factory {

        fun create(
            viewModel: BasicInputFormViewModel? = null,
            addEntityViewModel: EntityEditViewModel? = null,
            title: String,
            entityType: String? = null,
            eventId: Int? = null,
            selectedItemId: Int? = null,
            initialItems: List<ListItem>? = null,
            @StringRes addNewStringRes: Int = ResourceDefaults.addNewLabel,
            lastItem: HeaderItem? = null,
            onAddEntityClick: ((Fragment) -> Unit)? = null,
            onAddEntitySuccess: ((EntityEvent.EntityAdded) -> Unit)? = null,
            onItemClick: ((ListItem) -> Unit)? = null,
            onClose: (() -> Unit)? = null
        ): BasicInputFormBottomSheetDialog {
            val dialog = BasicInputFormBottomSheetDialog()
            dialog.setViewModelOrNull(viewModel)
            dialog.title = title
            dialog.entityType = entityType
            dialog.eventId = eventId
            dialog.selectedItemId = selectedItemId
            dialog.initialItems = initialItems
            dialog.addNewStringRes = addNewStringRes
            dialog.lastItem = lastItem
            dialog.onAddEntityClick = onAddEntityClick
            dialog.onAddEntitySuccess = onAddEntitySuccess
            dialog.onClose = onClose
            // The adapter's clickAction first hands the dialog to onAddEntityClick, then opens the
            // add dialog if an edit view model was given.
            dialog.itemsAdapter
                .clickAction = {
                notifyAddEntitySuccess(onAddEntityClick, dialog, addEntityViewModel)
            }
            dialog.itemsAdapter
                .itemClickAction = { item ->
                onItemSelected(dialog, onItemClick, item)
            }
            return dialog
        }

        private fun notifyAddEntitySuccess(
            onAddEntityClick: ((Fragment) -> Unit)?,
            dialog: BasicInputFormBottomSheetDialog,
            addEntityViewModel: EntityEditViewModel?
        ) {
            // Runs even when addEntityViewModel is null and no add dialog appears.
            onAddEntityClick?.invoke(dialog)
            dialog.showAddEntityDialog(addEntityViewModel)
        }

        private fun onItemSelected(
            dialog: BasicInputFormBottomSheetDialog,
            onItemClick: ((ListItem) -> Unit)?,
            item: ListItem
        ) {
            // Every row click closes the sheet; the row then goes to onItemClick if one was given.
            dialog.dismiss()
            onItemClick?.invoke(item)
        }
    }

    override val appBarLayout: AppBarLayout?
        get() = appBarLazy

    // start region Getter style functions
    private fun appBarOf() = binding?.appBar
    // end region Getter style functions

    private fun observeViewState(viewState: OneShotEvent<ViewState>?) {
        // consume runs the block with the ViewState as receiver, hence this.
        viewState?.consume { applyViewState(this) }
    }

    private fun applyViewState(data: ViewState) {
        // Both views are toggled before the branch, so a Content state hides the loading and error
        // views together.
        binding?.loadingView
            ?.visibleOrGone(data is ViewState.Loading)

        binding?.connectionErrorView
            ?.visibleOrGone(data is ViewState.Error)

        when (data) {
            is ViewState.Content<*> -> {
                (data.value as? MutableList<ListItem>)?.let { items ->
                    lastItem?.also { item ->
                        items.add(item)
                    }

                    itemsAdapter.replace(items.withHeaderItem())
                }
            }

            is ViewState.Error -> {
                // The NoInternet check feeds both the formatter, negated, and the error view's
                // mode.
                val isNoInternet = (data.error is ErrorResponse.NoInternet)
                val message = DonutWorryTrackingFormatter()
                    .formatNativeErrorMessage(
                        !isNoInternet, javaClass.simpleName, null
                    )
                binding?.connectionErrorView
                    ?.showError(isNoInternet, message)
            }

            else -> {
            }
        }
    }

    private fun showSnackbar(@StringRes title: Int) {
        binding?.root?.customSnackbar(
            getString(title),
            ColorIds.snackbarBackground,
            ColorIds.snackbarText
        )?.show()
    }

    /**
     * Same formatting as the Error branch, but with a fixed class name where that branch uses
     * javaClass.simpleName, which a subclass changes.
     */
    private fun formatErrorMessage(isNoInternet: Boolean) =
        DonutWorryTrackingFormatter()
            .formatNativeErrorMessage(
                !isNoInternet, "BasicInputFormBottomSheetDialog", null
            )

    private fun onAddEntityState(event: EntityEvent) {
        when (event) {
            is EntityEvent.EntityAdded -> {
                // The sheet closes before onAddEntitySuccess gets the event; other event types are
                // ignored.
                dismiss()
                onAddEntitySuccess?.invoke(event)
            }

            else -> {
            }
        }
    }

    private fun showAddEntityError() {
        showSnackbar(ResourceDefaults.addEntityError)
    }

    private fun observeViewModel() {
        // The fragment is the lifecycle owner here; applyViewState uses safe calls on binding, so
        // an event after onDestroyView leaves the views alone but still replaces the adapter rows.
        viewModel
            ?.events
            ?.observe(this) { viewState ->
                observeViewState(viewState)
            }
    }

    fun setViewModelOrNull(vm: BasicInputFormViewModel?) {
        this.viewModel = vm
    }

    /**
     * Runs on the binding so toolbar, recyclerView and connectionErrorView resolve against it,
     * while title and viewModel come from the dialog.
     */
    fun BasicInputFormBottomSheetBinding.setupView() {
        toolbar.prepareDefault(
            title = title, onBackClick = {
                onCloseClicked()
            }
        )

        recyclerView.adapter = itemsAdapter

        // viewModel may be null here when none was passed to create.
        connectionErrorView.bind(viewModel, this@BasicInputFormBottomSheetDialog)
    }

    private fun onCloseClicked() {
        dismiss()
    }

    override fun isExpanded(): Boolean {
        return isCancelableFlag
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = BasicInputFormBottomSheetBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()
        // Every later binding access is a safe call, so code after this point skips the views.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        this.onClose?.invoke()
    }

    private fun showAddEntityDialog(addEntityViewModel: EntityEditViewModel?) {
        // Nothing opens unless create received an edit view model.
        addEntityViewModel?.also {
            val addEntityDialog = EntityEditFragment.create(
                null,
                viewModel = addEntityViewModel,
                trackingInfoGenerator = { formatErrorMessage(it) },
                onSuccessCallback = { onAddEntityState(it) },
                onErrorCallback = { showAddEntityError() },
                titleText = getString(ResourceDefaults.addEntityTitle, entityType),
                hintText = getString(ResourceDefaults.addEntityHint, entityType?.capitalize()),
                isDeletable = false
            )
            // Shown in childFragmentManager, so the add dialog belongs to this sheet.
            addEntityDialog.show(childFragmentManager, "BasicInputFormBottomSheetDialog")
        }
    }

    // The "add new" header is only shown when an entity can be added
    fun List<ListItem>.withHeaderItem(): List<ListItem> {
        val mutableItems = toMutableList()
        if (onAddEntityClick != null || onAddEntitySuccess != null) {
            // The header goes in at index 0 of a copy, its text from addNewStringRes with the
            // lowercased entityType. With callbacks null, [A, B] comes back as an unchanged copy
            // [A, B].
            mutableItems.add(0, HeaderItem(ItemType.HEADER, -1, getString(addNewStringRes, entityType?.lowercase())))
        }
        return mutableItems
    }

    // start region Lifecycle functions
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            setupView()
        }

        observeViewModel()

        // initialItems win: replace returns Unit, so the elvis reaches loadData only when
        // initialItems is null.
        this.initialItems
            ?.let { items ->
                (items as? MutableList<ListItem>)
                    ?.let { mutableItems ->
                        lastItem
                            ?.also { item ->
                                mutableItems.add(item)
                            }
                    }
                itemsAdapter.replace(items.withHeaderItem())
            } ?: viewModel?.loadData(eventId, selectedItemId)
    }
    // end region Lifecycle functions
}

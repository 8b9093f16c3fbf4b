/*
 * Shows a searchable picker over inbox items and reports which row the user taps. The factory
 * stores a shared view model name and fills in a new dialog's fields. On view creation the dialog
 * wires the search field and list, then observes view states from either a local view model (built
 * from the given items) or one injected under that name. Each text change clears the list and, for
 * non-empty text, starts a search. Content states fill the adapter, error states stop the progress
 * bar, and destroying the view removes the observers and clears the view model.
 */
package ui.picker

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import app.adapter2.BaseListAdapter
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import databinding.ItemPickerBinding
import design.R
import model.InboxItem
import inboxitems.InboxItemsProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import viewmodel.LocalPickerViewModel
import viewmodel.PickerViewModel

class ItemPickerDialog : DialogFragment() {

    companion object Factory {
        /**
         * Shared by every instance. Each dialog copies it on construction, so a later create
         * call does not change which view model an earlier dialog uses.
         */
        var viewModelName = ""

        fun create(
            customViewModelInjectionName: String = "",
            placeholder: String,
            items: List<InboxItem>,
            itemContentAction: String? = null,
            onDismiss: (() -> Unit)? = null,
        ): ItemPickerDialog {
            // The name must be set before the dialog is built, its qualifier is resolved on construction
            viewModelName = customViewModelInjectionName
            // The local view model is resolved lazily and reads items only then, so these
            // assignments are in place before it is built.
            return ItemPickerDialog().apply {
                this.placeholder = placeholder
                this.items = items
                this.itemContentAction = itemContentAction
                this.onDismissCallback = onDismiss
            }
        }
    }


    private var binding: ItemPickerBinding? = null

    /**
     * Receives the adapter position of the tapped row, not the item itself.
     */
    var onItemSelected: ((Int) -> Unit)? = null
    var onDismissCallback: (() -> Unit)? = null

    private var placeholder: String = ""
    private var items: List<InboxItem> = emptyList()
    /**
     * Holds the current query; showContent discards results while it is empty.
     */
    var searchText: String = ""
    /**
     * Reset to true on every text change, so the first result for a new query replaces the custom
     * adapter's items and later results go through checkItems.
     */
    private var firstContent: Boolean = true
    private var itemContentAction: String? = null
    private val injectionName: String = viewModelName

    var customAdapter: BaseListAdapter? = null
    /**
     * Gets the dialog's items sorted by title and is used only when injectionName is empty.
     */
    private val localViewModel: PickerViewModel by viewModel<LocalPickerViewModel> {
        parametersOf(items.sortedBy { it.title })
    }

    private val defaultAdapter: BaseListAdapter by inject()

    /**
     * Lazy, so the named lookup happens only if the viewModel getter picks it, which requires a
     * non-empty injectionName.
     */
    val customViewModel: PickerViewModel by inject(qualifier = customQualifier)

    /**
     * customAdapter must be set before bindViews, because the list is attached to whichever
     * adapter this returns at that moment.
     */
    private val adapter: BaseListAdapter
        get() = customAdapter ?: defaultAdapter

    /**
     * Lazy so that the same observer instance is added in observeViewState and removed in
     * onDestroyView.
     */
    private val stateObserver by lazy { createStateObserver() }

    // Without a registered injection name the local view model is used
    private val viewModel: PickerViewModel
        get() = if (injectionName == "") localViewModel else customViewModel

    private val customQualifier: Qualifier
        get() = named(injectionName)

    private fun observeViewState() {
        // Observes with the fragment as owner rather than the view's lifecycle, which is why
        // onDestroyView removes the observers explicitly.
        viewModel.viewStates.observe(this, stateObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ItemPickerDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ItemPickerBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding makes later text or state callbacks skip every view access.
        binding = null
        viewModel.viewStates.run {
            removeObserver(stateObserver)
            removeObservers(this@ItemPickerDialog)
        }
        // Called directly because the dialog ends the view model's work whenever its view goes
        // away.
        viewModel.onCleared()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // The keyboard opens for the search field on each start and is hidden again in onStop
        // before super.
        binding?.searchInput?.let { searchInput ->
            context?.showKeyboard(searchInput)
        }
    }

    override fun onStop() {
        binding?.root?.let { root ->
            context?.hideKeyboard(root)
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeViewState()
        applyEdgeToEdgeInsets()
    }

    private fun bindViews() {
        binding?.run {
            closeButton.setOnClickListener(::onCloseClicked)
            searchInput.apply {
                hint = placeholder
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // no op
                    }

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The progress bar shows only while there is text to search for.
                        binding?.progressBar?.visibleOrGone(!text.isNullOrEmpty())
                        adapter.clearItems()
                        firstContent = true
                        searchText = text?.toString() ?: ""
                        // Empty text starts no search, so deleting "a" back to "" leaves the list
                        // cleared and unfilled.
                        searchText.ifEmpty { null }?.let { viewModel.search(it) }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // no op
                    }
                })
            }

            recyclerView.apply {
                adapter = this@ItemPickerDialog.adapter.apply {
                    // Taps on list rows are forwarded to onItemSelected.
                    itemClickListener = ::notifySelected
                    contentDescription = itemContentAction
                }
                // Scrolling the list hides the keyboard opened for the search field.
                hideKeyboardOnScroll(searchInput)
            }
        }
    }


    private fun createStateObserver(): Observer<ViewState> {
        return Observer { viewState -> dispatchViewState(viewState) }
    }

    /**
     * Only content and error states change the UI; every other state is ignored.
     */
    private fun dispatchViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Content<*> ->
                showContent(viewState)
            is ViewState.Error ->
                showError(viewState)
            else -> Unit
        }
    }

    private fun showContent(fetchInboxItemsViewState: ViewState.Content<*>) {
        binding?.progressBar?.gone()
        // A result that arrives after the query was cleared empties the list instead of showing
        // stale items.
        if (searchText.isNotEmpty()) {
            (fetchInboxItemsViewState.value as? InboxItemsProvider)?.let { provider ->
                customAdapter?.let { adapter ->
                    if (firstContent) {
                        // For the custom adapter, replaceItems runs only on the first result after
                        // a text change and checkItems on later ones. The default adapter always
                        // replaces.
                        adapter.replaceItems(provider.getInboxItems())
                        firstContent = false
                    } else {
                        adapter.checkItems(provider.getInboxItems())
                    }
                } ?: run { defaultAdapter.replaceItems(provider.getInboxItems()) }
            }

        } else {
            adapter.clearItems()
        }
    }

    private fun showError(errorState: ViewState.Error) {
        binding?.progressBar?.gone()
        // Errors only stop the progress bar and tell the adapter its list was updated, so items
        // already shown stay in place.
        adapter.onListUpdated()
    }

    private fun notifySelected(index: Int) {
        onItemSelected?.invoke(index)
    }

    private fun onCloseClicked(view: View) {
        // Dismissing runs onDismiss, which invokes onDismissCallback if one was given.
        dismiss()
    }
}

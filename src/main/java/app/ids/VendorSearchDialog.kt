/*
 * A full-screen dialog fragment for searching vendors in one category. Values that create stores
 * in the arguments feed the lazily injected adapter and view model. Typed text is pushed into the
 * view model's query stream. LiveData observers registered in onCreate copy view model state back
 * onto the views. onViewCreated sets the titles and the keyboard and hands the category and
 * callbacks to the view model, while only the first onStart wires the list and the click
 * listeners. The binding lives only between onCreateView and onDestroyView, so every view update
 * goes through a null-safe call.
 */
package app.ids

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.feedback.OneShotEvent
import app.ui.toolbar.BaseDialogFragment
import app.vendorsearch.adapter.VendorSearchAdapter
import app.vendorsearch.databinding.VendorSearchBinding
import app.vendorsearch.viewmodel.VendorSearchContract
import app.vendorsearch.viewmodel.VendorSearchViewModel
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.drawable
import com.bravatec.android.lib.android.extensions.getSerializableCompat
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class VendorSearchDialog : BaseDialogFragment(), VendorSearchAccessibility {
    /**
     * Resolved on first use with the not-found text and button text looked up from the argument
     * resource ids, so it needs the arguments set and the fragment attached; its first use is in
     * an observer or in setupRecyclerView.
     */
    val adapter: VendorSearchAdapter by inject { buildLoadingParameters() }
    /**
     * Created on first access, with the hired flag from the arguments as its construction
     * parameter; observeViewModel in onCreate is that first access.
     */
    val viewModel: VendorSearchContract by viewModel<VendorSearchViewModel> { buildHiredParameters() }

    /**
     * Non-null only from onCreateView until onDestroyView; observers may still fire while it is
     * null.
     */
    var binding: VendorSearchBinding? = null
    override fun isExpanded(): Boolean = false
    override var appBarLayout: AppBarLayout? = null

    private fun updateTitleText() {
        binding?.helpLink?.text =
                getString(R.string.vendor_search_find_help, viewModel.vendorSearchCategory.name)
    }

    /**
     * An empty or missing contest text hides the view instead of showing a blank line.
     */
    private fun updateContestText() {
        binding?.contestTextView?.run {
            visibleOrGone(!contestText.isNullOrEmpty())
            text = contestText
        }
    }

    private fun updateTexts() {
        updateContestText()
        updateTitleText()
    }

    /**
     * Null when the key is absent; onViewCreated then leaves the view model's category as it is.
     */
    private val vendorSearchCategory: VendorSearchCategory? get() = getSerializableCompat("vendorSearchCategory")
    /**
     * getInt gives 0 for a missing key; create always stores these ids.
     */
    private val titleRes: Int get() = requireArguments().getInt("titleRes")
    private val headerRes: Int get() = requireArguments().getInt("headerRes")
    private val notFoundRes: Int get() = requireArguments().getInt("notFoundRes")
    private val notFoundButtonRes: Int get() = requireArguments().getInt("notFoundButtonRes")
    /**
     * Stored by create under this key from its isHiredDefault parameter, and read only when the
     * view model is built.
     */
    private val isHiredSectionEnabled: Boolean get() = requireArguments().getBoolean("isHiredSectionEnabled")
    private val showAddSectionWhenVendorClicked get() = requireArguments().getBoolean("showAddSectionWhenVendorClicked")
    private val showStillLookingSection get() = requireArguments().getBoolean("showStillLookingSection")
    /**
     * These four callbacks live only in fields, so on a dialog the system recreates they are null.
     */
    private var searchClickedCallback: ((category: String) -> Unit)? = null
    private var addVendorSuccessCallback: ((vendorUrl: String) -> Unit)? = null
    private var addNewVendorCallback: ((vendorId: String, submissionId: String) -> Unit)? = null
    private var onVendorSelectedCallback: ((vendor: SearchVendorItem) -> Unit)? = null
    /**
     * Unlike the values above, this one tolerates missing arguments and yields null.
     */
    private val contestText: String? get() = arguments?.getString("contestText")

    /**
     * create puts every value but the callbacks in the arguments before the dialog is shown, which
     * the lazy adapter and view model above depend on; a dialog the system recreates reads them
     * back from there. The callbacks are plain fields and are not restored.
     */
    companion object Builder {
        fun create(
                vendorSearchCategory: VendorSearchCategory,
                titleRes: Int,
                headerRes: Int,
                notFoundRes: Int,
                notFoundButtonRes: Int,
                showStillLookingSection: Boolean = true,
                showAddSectionWhenVendorClicked: Boolean = true,
                isHiredDefault: Boolean = false,
                searchClickedCallback: ((category: String) -> Unit)? = null,
                addVendorSuccessCallback: ((vendorUrl: String) -> Unit)? = null,
                addNewVendorCallback: ((vendorId: String, submissionId: String) -> Unit)? = null,
                onVendorSelected: ((vendor: SearchVendorItem) -> Unit)? = null,
                contestText: String? = null
        ) =
                VendorSearchDialog().apply {
                    // The contest text is not in this bundle; setContestText adds it below into
                    // the same bundle.
                    arguments = bundleOf(
                            "vendorSearchCategory" to vendorSearchCategory,
                            "titleRes" to titleRes,
                            "headerRes" to headerRes,
                            "notFoundRes" to notFoundRes,
                            "notFoundButtonRes" to notFoundButtonRes,
                            "showStillLookingSection" to showStillLookingSection,
                            "showAddSectionWhenVendorClicked" to showAddSectionWhenVendorClicked,
                            "isHiredSectionEnabled" to isHiredDefault
                    )
                    this.setSearchClickedCallback(searchClickedCallback)
                    this.setAddVendorSuccessCallback(addVendorSuccessCallback)
                    this.setAddNewVendorCallback(addNewVendorCallback)
                    this.setOnVendorSelectedCallback(onVendorSelected)
                    // Must follow the arguments assignment, because setContestText calls
                    // requireArguments and would throw on a null bundle.
                    this.setContestText(contestText)
                }
    }

    /**
     * Held in memory only. A new instance starts true again, so its first onStart repeats the full
     * setup.
     */
    private var firstStart: Boolean = true

    fun setAddNewVendorCallback(w: ((String, String) -> Unit)?) {
        addNewVendorCallback = w
    }

    fun setAddVendorSuccessCallback(v: ((String) -> Unit)?) {
        addVendorSuccessCallback = v
    }

    fun setSearchClickedCallback(s: ((String) -> Unit)?) {
        searchClickedCallback = s
    }

    fun setOnVendorSelectedCallback(s: ((SearchVendorItem) -> Unit)?) {
        onVendorSelectedCallback = s
    }

    /**
     * Writing into the arguments lets the text survive recreation, unlike the callbacks. This
     * throws IllegalStateException if no arguments are set yet.
     */
    fun setContestText(s: String?) {
        requireArguments().putString("contestText", s)
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here so the style is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Plannist_Transition)
        // Observers use the fragment, not its view, as lifecycle owner, so updates can arrive
        // while the binding is null; each handler guards for that.
        observeViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature must be requested before content is added, which is why this happens
        // right after the dialog is built.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = VendorSearchBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This width-by-wrap layout runs before onStart, which then sets both dimensions to
        // MATCH_PARENT, so the later call decides the final size.
        val width = resources.displayMetrics.widthPixels
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        // Cleared before super so that observers firing after the view is gone skip their view
        // work.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, including the back button and close events, so the keyboard
        // does not outlive the dialog.
        context?.hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Spoken on every resume, not only the first.
        binding?.announceResumed()
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The first start sets the up animation, fills the texts and wires the list and listeners
        // once. Later starts only switch to the down animation, so listeners are never added
        // twice.
        if (firstStart) {
            firstStart = false
            dialog?.window?.setWindowAnimations(R.style.DialogAnimationUp)
            updateTexts()

            // If the binding were null here, setup would be skipped for good, because firstStart
            // is already false.
            binding?.let {
                setupRecyclerView(it)
                setupListeners(it)
            }
        } else {
            dialog?.window?.setWindowAnimations(R.style.DialogAnimationDown)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            titleText.setText(titleRes)
            headerText.setText(headerRes)

            context?.run {
                // The keyboard opens by itself only while accessibility is off.
                if (!isAccessibilityEnabled()) {
                    showKeyboard(etVendorSearch)
                }
                hideKeyboardWhenTapOutside(root)
            }
            bindAccessibility()
        }

        // The category from the arguments replaces the view model's category only when present.
        vendorSearchCategory?.let {
            viewModel.vendorSearchCategory = it
        }

        viewModel.run {
            // setHired receives showAddSectionWhenVendorClicked; the isHiredSectionEnabled flag
            // went to the view model's constructor instead.
            setHired(showAddSectionWhenVendorClicked)
            // Each field callback is handed on to the view model, so a null callback is passed on
            // as null.
            setVendorUrlCallback(searchClickedCallback)
            setVendorAddedCallback(addVendorSuccessCallback)
            setVendorConfirmedCallback(addNewVendorCallback)
        }
    }
    // endregion

    // region View Model
    private fun observeViewModel() {
        viewModel.run {
            closeEvent.observe(this@VendorSearchDialog, Observer { observeCloseEvent(it) })
            // Events on progress clear the search box, which in turn sends an empty query through
            // the text watcher.
            progress.observe(this@VendorSearchDialog, Observer { observeClearSearchEvent(it) })
            loading.observe(this@VendorSearchDialog, Observer { updateLoading(it) })
            clearVisibility.observe(this@VendorSearchDialog, Observer { updateSectionVisibility(it) })
            hiredToggle.observe(this@VendorSearchDialog, Observer { updateSelectedIcon(it) })
            selectedVendorName.observe(this@VendorSearchDialog, Observer { updateSearchTerm(it) })
            labelVisible.observe(this@VendorSearchDialog, Observer { updateHeaderVisibility(it) })
            vendorItems.observe(this@VendorSearchDialog, Observer { refreshAdapter(it) })
            messageVisibility.observe(this@VendorSearchDialog, Observer { updateFooterVisibility(it) })
        }
    }

    /**
     * A null event does nothing. The event's Boolean is passed to closeAndHideKeyboard but is not
     * used there.
     */
    private fun observeCloseEvent(event: OneShotEvent<Boolean>?) =
            event?.consume { closeAndHideKeyboard(this) }

    private fun observeClearSearchEvent(event: OneShotEvent<Boolean>) =
            event.consume { clearSearchText(this) }

    private fun clearSearchText(dummy: Boolean) {
        // Setting the text fires onTextChanged once listeners are wired, which pushes an empty
        // query and hides the clear icon.
        binding?.etVendorSearch?.setText(null)
    }

    private fun updateLoading(isLoading: Boolean) {
        binding?.run {
            vendorLoading.visibleOrGone(isLoading)
            // The spinner and the lens icon swap places, so exactly one of them is visible.
            miniLens.visibleOrGone(!isLoading)
            announceLoading(isLoading)
        }
    }

    private fun updateSectionVisibility(visibility: Int) {
        binding?.let {
            // With showStillLookingSection false the footer stays gone whatever visibility the
            // view model sends.
            if (showStillLookingSection) {
                it.footer.visibility = visibility
            } else {
                it.footer.gone()
            }
        }
    }

    private fun updateSelectedIcon(selected: Boolean) {
        binding?.run {
            // The icon and the tag always get the same id; bindAccessibility reads the tag to
            // choose between the "yes" and "no" descriptions.
            val iconId = if (selected) IntegerIds.idVectorIconYesCheck else IntegerIds.idVendorHiredSectionUnselected
            selectedIcon.setImageResource(iconId)
            selectedIcon.tag = if (selected) IntegerIds.idVectorIconYesCheck else IntegerIds.idVendorHiredSectionUnselected
        }
    }

    private fun updateSearchTerm(term: String?) {
        binding?.run {
            // Once listeners are set, this triggers the text watcher, so the chosen name is also
            // sent as a new search query.
            etVendorSearch.setText(term)
            addVendorButton.text = getString(R.string.vendor_search_add_vendor_format, term)
        }
    }

    private fun updateHeaderVisibility(visible: Boolean) {
        binding?.headerView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun refreshAdapter(items: List<SearchVendorItem>?) {
        // The list argument is ignored; the adapter already holds the LiveData from setItems and
        // is fully rebound.
        adapter.notifyDataSetChanged()
    }

    private fun updateFooterVisibility(visibility: Int) {
        binding?.let {
            // Despite the method name, this shows or hides the result list, driven by
            // messageVisibility.
            it.recyclerView.visibility = visibility
        }
    }

    private fun closeAndHideKeyboard(dummy: Boolean) {
        // The keyboard is hidden against the search field before dismissing; onDismiss hides it
        // again.
        context?.hideKeyboard(binding?.etVendorSearch)
        dismiss()
    }
    // endregion


    // region Adapter

    private fun setupRecyclerView(binding: VendorSearchBinding) {
        // The adapter gets the LiveData itself rather than a copy of the current list.
        adapter.setItems(viewModel.vendorItems)
        adapter.setOnVendorClickListener(::onVendorClicked)
        adapter.setOnNewVendorClickListener(::onNewVendorClicked)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@VendorSearchDialog.adapter

            // The guard keeps a second setup on the same RecyclerView from stacking dividers. The
            // !! throws if the divider drawable cannot be loaded.
            if (itemDecorationCount == 0) {
                val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL).apply {
                    setDrawable(context.drawable(IntegerIds.divider_generic_item)!!)
                }
                addItemDecoration(divider)
            }
            hideKeyboardOnScroll(binding.etVendorSearch)
        }
    }

    private fun onVendorClicked(vendor: SearchVendorItem) {
        // The outside callback runs before the view model records the selection.
        onVendorSelectedCallback?.invoke(vendor)
        viewModel.selectVendor(vendor)
    }

    private fun onNewVendorClicked() {
        viewModel.confirmVendor()
    }

    /**
     * Runs inside the adapter's lazy injection, so getString needs the fragment attached at that
     * moment.
     */
    private fun buildLoadingParameters() = parametersOf(
            getString(notFoundRes),
            getString(notFoundButtonRes)
    )

    private fun buildHiredParameters() = parametersOf(isHiredSectionEnabled)

    // endregion

    // region Listeners
    private fun setupListeners(binding: VendorSearchBinding) {
        binding.backButton.setOnClickListener { onBackClicked() }
        binding.helpLink.setOnClickListener { onHelpClicked() }
        binding.addVendorButton.setOnClickListener { onAddVendorClicked() }
        // The icon and the check text both toggle the hired state.
        binding.selectedIcon.setOnClickListener { onClearIconClicked() }
        binding.tvCheckText.setOnClickListener { onClearTextClicked() }
        // Tapping this icon asks the view model to show loading; it does not clear the text
        // itself.
        binding.ivInputX.setOnClickListener { onStillLookingClicked() }

        binding.etVendorSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Not used
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not used
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change, whether typed or set in code, sends the full current text as a
                // query.
                viewModel.searchQueries.onNext(s.toString())
                // The icon is shown only while the field has text; for example, deleting the last
                // character hides it.
                binding.ivInputX.visibleOrGone(!s.isNullOrEmpty())
            }
        })
    }

    private fun onBackClicked() {
        viewModel.closeDialog()
    }

    private fun onHelpClicked() {
        viewModel.openVendorUrl()
    }

    private fun onAddVendorClicked() {
        viewModel.addVendor()
    }

    private fun onClearIconClicked() {
        viewModel.toggleHired()
    }

    private fun onClearTextClicked() {
        viewModel.toggleHired()
    }

    private fun onStillLookingClicked() {
        viewModel.showLoading()
    }
    // endregion
}

package citysearch

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.citysearch.CitySearchActions
import app.citysearch.CitySearchViewModel
import app.core.R
import app.ui.toolbar.BaseDialogFragment
import citysearch.databinding.CitySearchDialogBinding
import citysearch.ui.CityListAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.addAccessibilityTitle
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardOnScroll
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.showKeyboard
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.planner.features.city_search.models.City
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/**
 * Dialog fragment responsible for displaying the city search screen.
 *
 * This dialog allows searching cities by text, shows loading and empty states,
 * and notifies the caller when a city has been selected.
 */
class CitySearchDialogFragment : BaseDialogFragment() {

    private var binding: CitySearchDialogBinding? = null

    /**
     * This is null when no arguments were set. The value comes from the bundle built in
     * newInstance, which survives recreation.
     */
    private val countryId by lazy(::readCountryId)
    /**
     * Resolved once on first access and then kept, so it holds whatever binding existed at that
     * moment, including null if read before the view is inflated.
     */
    private val appBarLayoutView by lazy(::findAppBarLayout)

    /**
     * The parameters are evaluated on first access to viewModel, which reads countryId from the
     * arguments.
     */
    val viewModel: CitySearchActions by viewModel<CitySearchViewModel>(
        parameters = ::createParameters
    )

    val adapter: CityListAdapter by inject()

    /**
     * These callbacks live only in memory. A fragment the system recreates from its arguments has
     * them as null, so every call uses a safe call.
     */
    private var onCitySelected: ((City) -> Unit)? = null
    private var onDismissCallback: (() -> Unit)? = null

    /**
     * Dialog is not opened fully expanded.
     */
    override fun isExpanded(): Boolean = false

    /**
     * Toolbar layout from binding.
     */
    override val appBarLayout: AppBarLayout?
        get() = this.appBarLayoutView

    /**
     * Inflates the dialog layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CitySearchDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the fragment holds no views after its view is destroyed.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The keyboard is closed and the caller notified before the base dismissal runs.
        context?.closeKeyboard()
        onDismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    /**
     * Configures views, toolbar, keyboard and observes screen state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let(::setupViews)
        observeState()
    }

    /**
     * Reads the country identifier passed through fragment arguments.
     */
    private fun readCountryId(): String? {
        return arguments?.getString(EXTRA_COUNTRY_ID)
    }

    /**
     * Returns toolbar layout from view binding.
     */
    private fun findAppBarLayout(): AppBarLayout? {
        return binding?.appBarLayout
    }

    /**
     * Creates Koin parameters for view model construction.
     */
    private fun createParameters(): ParametersHolder {
        return parametersOf(countryId)
    }

    /**
     * Sets up all UI elements including:
     * - toolbar
     * - keyboard handling
     * - search input
     * - recycler view
     * - accessibility properties
     */
    fun setupViews(binding: CitySearchDialogBinding) = binding.run {
        toolbar.setupCityToolbar()
        context?.showKeyboard(input)
        context?.hideKeyboardWhenTapOutside(root)
        input.setupSearchInput()
        setupCityList()
        list.hideKeyboardOnScroll(input)
        addAccessibilityTitle(getString(R.string.city_search_accessibility_title))
    }

    /**
     * Configures toolbar navigation action.
     */
    private fun MaterialToolbar.setupCityToolbar() {
        prepareDefault(
            title = getString(R.string.city_search_title),
            onBackClick = ::dismissFromToolbar
        )
    }

    /**
     * Listens for user typing and forwards search queries
     * to the view model.
     */
    private fun TextView.setupSearchInput() {
        // Every edit, including clearing the field, sends a new query.
        addTextChangedListener { query ->
            viewModel.search(query.toString())
        }
    }

    /**
     * Configures city recycler view and selection callbacks.
     */
    private fun CitySearchDialogBinding.setupCityList() {
        list.adapter = adapter.apply {
            onCityClick = this@CitySearchDialogFragment::selectCity
        }
    }

    private fun dismissFromToolbar() {
        dismiss()
    }

    /**
     * Handles city selection.
     *
     * Passes the selected city to the selection callback
     * and closes the dialog.
     */
    private fun selectCity(city: City) {
        // The selection callback runs before dismiss, so callers see onCitySelected first and
        // their onDismiss callback afterwards.
        onCitySelected?.invoke(city)
        dismiss()
    }

    /**
     * Observes state emitted by [CitySearchViewModel]
     * and updates the UI accordingly.
     */
    private fun observeState() {
        // The observer follows the fragment lifecycle, not the view's, so it can fire while
        // binding is null. That is why every binding access is null-safe.
        viewModel.state.observe(this, ::onStateChanged)
    }

    /**
     * Updates the loading indicator and renders content states.
     */
    private fun onStateChanged(state: ViewState) {
        // The progress bar is visible only while loading and is hidden by every other state.
        binding?.progressBar?.visibleOrGone(state is ViewState.Loading)

        // Only content states change the list. Other states leave the last rendered cities in
        // place.
        when (state) {
            is ViewState.Content<*> -> renderContent(state)
            else -> Unit
        }
    }

    /**
     * Renders city list and updates accessibility behavior.
     */
    private fun renderContent(content: ViewState.Content<*>) {
        if (content.value is List<*>) {
            // Elements that are not City are dropped. For example, a list of 3 with one other item
            // gives 2 cities.
            val cities = (content.value as List<*>).filterIsInstance<City>()
            adapter.replace(cities)
            // Emptiness is checked after filtering, so a list holding no City items is also
            // announced as empty.
            binding?.list?.updateEmptyAccessibility(cities.isEmpty())
        }
    }

    /**
     * Announces empty results using accessibility speaker
     * after a small delay.
     */
    fun RecyclerView.updateEmptyAccessibility(
        isEmpty: Boolean
    ) {
        if (isEmpty) {
            // The lifecycle here is the fragment's, so the pending announcement is cancelled when
            // the fragment is destroyed. Each empty result schedules its own announcement after
            // the 500 ms delay.
            lifecycle.coroutineScope.launch(Dispatchers.Main) {
                delay(ACCESSIBILITY_DELAY)
                playAccessibilitySpeaker(getString(R.string.city_search_empty_results))
            }
        }
    }

    companion object {

        /**
         * Key used to transmit country identifier.
         */
        private const val EXTRA_COUNTRY_ID = "countryId"

        /**
         * Delay before announcing empty results.
         */
        private const val ACCESSIBILITY_DELAY = 500L

        /**
         * Creates a new instance of the city search dialog.
         *
         * @param countryId Country identifier used to load cities.
         * @param onCitySelected Callback triggered when the user selects a city.
         * @param onDismiss Callback triggered when the dialog is dismissed.
         */
        fun newInstance(
            countryId: String,
            onCitySelected: ((City) -> Unit)? = null,
            onDismiss: (() -> Unit)? = null
        ): CitySearchDialogFragment {
            return CitySearchDialogFragment().apply {
                this.onCitySelected = onCitySelected
                this.onDismissCallback = onDismiss
                arguments = bundleOf(Companion.EXTRA_COUNTRY_ID to countryId)
            }
        }
    }
}

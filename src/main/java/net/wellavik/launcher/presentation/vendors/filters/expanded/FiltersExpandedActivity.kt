/*
 * Hosts a filter-editing fragment on its own screen, started for a result, and turns that
 * fragment's view model outputs into the result handed back to the caller. The companion invoke
 * packs the query, broad-search value, close-detail flag and city into the intent. onCreate reads
 * them back to build the fragment, and onStart subscribes once to its view model. Filters, URL or
 * native-detail output each set a result and finish. Back presses with pending changes discard
 * them instead of leaving.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import net.wellavik.launcher.R
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setLocale
import net.wellavik.data.network.models.vendors.ProvidersCity
import androidx.appcompat.app.AppCompatActivity

class FiltersExpandedActivity : AppCompatActivity() {
    private lateinit var expandedFragment: VendorFiltersExpandedFragment
    /**
     * True only when the incoming query has a "url" key; it changes what an empty filter selection
     * does in onFiltersSelected.
     */
    private var hasUrlQuery = false
    /**
     * Keeps onStart from registering the observers again each time the activity restarts.
     */
    private var isObserving = false

    // While the filters have pending changes, back discards them instead of leaving the screen.
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (handleBack()) {
                expandedFragment.filtersViewModel.discardChanges()
            } else {
                // Disabling the callback lets the dispatcher pass this press to the next handler
                // instead of re-entering here. Re-enabling it afterwards keeps later presses
                // guarded.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * A null value, meaning nothing reported yet, compares unequal to true and counts as no
     * pending changes.
     */
    fun handleBack(): Boolean = true == expandedFragment.filtersViewModel.pendingChanges.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filters_expanded)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        setupFragment()
    }

    fun setupFragment() {
        // Cast with as?, so a missing or differently typed extra gives null rather than throwing.
        val query = intent.getSerializableExtra(EXTRA_QUERY) as? HashMap<String, String>
        val broadSearch = intent.getStringExtra(EXTRA_BROAD_SEARCH)
        val currentCity = intent.getSerializableExtra(EXTRA_CITY) as? ProvidersCity
        expandedFragment = VendorFiltersExpandedFragment.newInstance(query, broadSearch, currentCity)
        // Replace, not add: a fragment restored after recreation lost the query (it is not in its
        // arguments), so it gives way to one built from the intent.
        supportFragmentManager.beginTransaction()
            .replace(R.id.filtersExpandedContainer, expandedFragment)
            .commit()
        hasUrlQuery = query?.containsKey("url") ?: false
    }

    override fun onStart() {
        super.onStart()
        if (!isObserving) {
            observeViewModel()
            isObserving = true
        }
    }

    private fun observeViewModel() = with(expandedFragment.filtersViewModel) {
        filtersResult.observe(this@FiltersExpandedActivity) { it.consume(::onFiltersSelected) }
        urlResult.observe(this@FiltersExpandedActivity) { it.consume(::onUrlSelected) }
        detailResult.observe(this@FiltersExpandedActivity) { it.consume(::onNativeDetailSelected) }
    }

    /**
     * Returns an empty map together with the clear-all flag.
     */
    fun clearFilters(@Suppress("UNUSED_PARAMETER") view: View) {
        hideKeyboard()
        setResult(RESULT_OK, Intent().apply {
            putExtra(EXTRA_RESULT, HashMap<String, Any>())
            putExtra(EXTRA_RESULT_CLEAR_ALL, true)
        })
        finish()
    }

    fun closeFilters(@Suppress("UNUSED_PARAMETER") view: View) {
        hideKeyboard()
        // Goes through the back callback, so with pending changes this press only discards them
        // and the screen stays open.
        setResult(RESULT_CANCELED)
        onBackPressedDispatcher.onBackPressed()
    }

    fun onFiltersSelected(filters: HashMap<String, Any?>) {
        hideKeyboard()
        // For example, a query of {"url": ...} and an empty selection routes to back handling
        // rather than returning an empty map.
        if (filters.isEmpty() && hasUrlQuery) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, filters))
            finish()
        }
    }

    fun onUrlSelected(url: String) {
        hideKeyboard()
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, hashMapOf("url" to url)))
        finish()
    }

    fun onNativeDetailSelected(url: String) {
        hideKeyboard()
        setResult(RESULT_OK, Intent().apply {
            // The native-detail marker travels as the intent action, not as an extra, with the URL
            // under EXTRA_DETAIL.
            action = EXTRA_NATIVE_DETAIL
            putExtra(EXTRA_DETAIL, url)
        })
        finish()
    }

    override fun attachBaseContext(base: Context) {
        // Site id and locale come from the base context's resources and are applied to it before
        // super receives it.
        val siteId = base.getString(R.string.site_id)
        val locale = base.getString(R.string.locale)
        base.setLocale(siteId, locale)
        super.attachBaseContext(base)
    }

    companion object {
        private const val EXTRA_QUERY = "query"
        private const val EXTRA_BROAD_SEARCH = "broad_search"
        private const val EXTRA_CITY = "city"
        const val EXTRA_CLOSE_DETAIL = "close_detail"

        private const val EXTRA_RESULT = "result"
        private const val EXTRA_RESULT_CLEAR_ALL = "result_clear_all"
        const val EXTRA_NATIVE_DETAIL = "native_detail"
        const val EXTRA_DETAIL = "detail"

        private const val RC_FILTERS_EXPANDED = 22222

        operator fun invoke(
            activity: Activity,
            query: Map<String, Any?>?,
            isBroadSearch: String?,
            closeDetail: Boolean,
            city: ProvidersCity?
        ) {
            Intent(activity, FiltersExpandedActivity::class.java).apply {
                // Copied into a HashMap because the extra must be Serializable, which the Map
                // interface does not guarantee.
                if (query != null) { putExtra(EXTRA_QUERY, HashMap(query)) }
                putExtra(EXTRA_BROAD_SEARCH, isBroadSearch)
                putExtra(EXTRA_CLOSE_DETAIL, closeDetail)
                // Left out when null, so setupFragment's cast then yields null for the city.
                if (city != null) { putExtra(EXTRA_CITY, city) }
            }.run { activity.startActivityForResult(this, RC_FILTERS_EXPANDED) }
        }
    }
}

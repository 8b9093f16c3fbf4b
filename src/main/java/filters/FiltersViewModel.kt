package filters

import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.filters2.FilterGroup2
import app.filters2.FilterItem
import app.filters2.FiltersMapper
import app.liveupdates.ActionList
import app.ui.feedback.OneShotEvent
import app.vendors.search.ExtendedFiltersRepository
import app.vendors.search.VendorsByNameRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.data.network.models.vendors.ProvidersVendor
import net.wellavik.launcher.R

/**
 * The expanded filters screen: loads the filter groups for the vendors query it was opened with,
 * keeps the items the user picks, and hands back the query with the filters picked (or the URL,
 * or the vendor page, chosen). The vendor search by name is shown in its panel.
 */
class FiltersViewModel(
    private val extendedFiltersRepository: ExtendedFiltersRepository,
    private val vendorsByNameRepository: VendorsByNameRepository,
    private val context: Context,
    private val mapper: FiltersMapper,
) : ViewModel() {

    val groups = ActionList<FilterGroup2>()
    val vendors = ActionList<ProvidersVendor>()
    val loading = MutableLiveData(false)
    val failed = MutableLiveData(false)
    val pendingChanges = MutableLiveData(false)
    val emptyCalendar = MutableLiveData(false)
    val checkboxStates = MutableLiveData<Triple<Boolean, CheckBox, TextView>>()
    val filtersResult = MutableLiveData<OneShotEvent<HashMap<String, Any?>>>()
    val urlResult = MutableLiveData<OneShotEvent<String>>()
    val detailResult = MutableLiveData<OneShotEvent<String>>()

    private var params: Map<String, String> = emptyMap()
    private var categoryId: String? = null
    private var city: ProvidersCity? = null
    private val disposables = CompositeDisposable()
    private var searchDisposable: Disposable? = null

    fun setParams(query: HashMap<String, String>?) {
        params = query ?: emptyMap()
    }

    fun setCategoryId(categoryId: String?) {
        this.categoryId = categoryId
    }

    fun setCity(city: ProvidersCity?) {
        this.city = city
    }

    fun loadFilters() {
        loading.value = true
        failed.value = false
        val query = extendedFiltersRepository.buildQueryParams(params, params["id_sector"], params["id_grupo"], categoryId, city)
        disposables.add(
            extendedFiltersRepository.searchExtended(query)
                .map { mapper.mapFiltersWithTitle(it, context.getString(R.string.vendors_filters_browser_title)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ expanded ->
                    val loaded = expanded.filters.orEmpty()
                    loaded.forEach { group -> group.onItemsChanged = ::onGroupChanged }
                    groups.clear()
                    groups.addAll(loaded)
                    pendingChanges.value = false
                    loading.value = false
                }, {
                    loading.value = false
                    failed.value = true
                })
        )
    }

    /** An item picked or cleared (a box ticked, a day of the calendar) is a change not yet applied. */
    private fun onGroupChanged(group: FilterGroup2) {
        pendingChanges.value = true
        val index = groups.indexOf(group)
        if (index >= 0) groups[index] = group
    }

    /** A check box row tapped: its item turns checked or unchecked, and the row is restyled. */
    fun onItemChecked(item: FilterItem, checkBox: CheckBox, title: TextView) {
        val checked = item.checked != true
        item.updateChecked(checked)
        checkboxStates.value = Triple(checked, checkBox, title)
    }

    /** A URL row (a venue, a city page) hands its URL back. */
    fun onUrlSelected(item: FilterItem) {
        item.value?.let { urlResult.value = OneShotEvent(it) }
    }

    /** The changes not applied are dropped: the groups are loaded again as the query gives them. */
    fun discardChanges() {
        loadFilters()
    }

    /** Hands back the query with the filters picked: each filter key with its items' values, comma-separated. */
    fun postFilterParams() {
        val result = HashMap<String, Any?>(params)
        FILTER_KEYS.values.forEach { result.remove(it) }
        groups.flatMap { it.items }
            .filter { it.checked == true && it.value != null && FILTER_KEYS.containsKey(it.itemType) }
            .groupBy { FILTER_KEYS.getValue(it.itemType) }
            .forEach { (key, items) -> result[key] = items.joinToString(",") { it.value.orEmpty() } }
        pendingChanges.value = false
        filtersResult.value = OneShotEvent(result)
    }

    /** Opens the panel that searches vendors by name. */
    fun showEmptyCalendar() {
        emptyCalendar.value = true
    }

    fun hideEmptyCalendar() {
        emptyCalendar.value = false
    }

    /** The vendors of the query's category whose name holds the text. */
    fun searchVendors(text: String) {
        searchDisposable?.let { disposables.remove(it) }
        disposables.add(
            vendorsByNameRepository.searchVendorsByName(vendorsByNameRepository.buildVendorQuery(params["id_sector"], text))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    vendors.clear()
                    vendors.addAll(found)
                }, { vendors.clear() })
                .also { searchDisposable = it }
        )
    }

    /** A vendor found by name opens its page. */
    fun onVendorSelected(vendor: ProvidersVendor) {
        vendor.url?.let { detailResult.value = OneShotEvent(it) }
    }

    override fun onCleared() {
        disposables.clear()
    }

    companion object {
        /** The query keys of the filters, as the extended filters service takes them. */
        val FILTER_KEYS = mapOf(
            FilterItem.ItemType.FAQS to "faqs",
            FilterItem.ItemType.DATE to "availability",
            FilterItem.ItemType.PRICE to "popularPriceRange",
            FilterItem.ItemType.CAPACITY to "capacityRange",
            FilterItem.ItemType.DIVERSITY to "diversity",
        )
    }
}

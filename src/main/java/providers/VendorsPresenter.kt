package providers

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.rsvp.model.ItemSummary
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import search.SearchQueryBuilder
import search.VendorsFragment
import vendor2.ProviderRepository
import android.app.Activity
import app.vendors.location.VendorsLocationManager
import guest.rsvp.model.ErrorDetails
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import org.koin.core.context.GlobalContext

/**
 * The vendor directory's list (written from its callers, the list adapter and holders of
 * app/vendors/ui2 and its screen search.VendorsFragment): the group, sector, search text or
 * directory URL of the screen with its filters, and the vendors of directory/search loaded page by
 * page (the next page once the last vendor is shown).
 */
class VendorsPresenter(
    private val view: VendorsFragment,
    private val repository: ProviderRepository,
) : SearchQueryBuilder, Converter, VendorsDirectoryView {

    private var groupId: String? = null
    private var sectorId: String? = null
    private var title: String = ""
    private var searchText: String? = null
    private var url: String? = null
    private val filters = HashMap<String, Any>()

    private val vendors = mutableListOf<Provider.Vendor>()
    private var metadata: DirectoryVendorMetadata? = null
    private var page = 1
    private var total = 0
    private var loading = false
    private val disposables = CompositeDisposable()
    private var pageRequest: Disposable? = null

    fun openGroup(groupId: String?, sectorId: String?, title: String) {
        this.groupId = groupId
        this.sectorId = sectorId
        this.title = title
        url = null
        refreshVendors()
    }

    fun openUrl(url: String) {
        this.url = url
        refreshVendors()
    }

    fun search(searchText: String) {
        this.searchText = searchText
        url = null
        refreshVendors()
    }

    override fun applyFilters(filters: MutableMap<String, Any>, clearAll: Boolean) {
        if (clearAll) this.filters.clear()
        this.filters.putAll(filters)
        refreshVendors()
    }

    override fun refreshVendors() {
        pageRequest?.let { disposables.remove(it) }
        pageRequest = null
        clearVendors()
        page = 1
        loadPage()
    }

    /** Loads the next page once the last vendor is shown, while more are there. */
    fun showVendorDetails() {
        if (!loading && vendors.size < total) {
            page++
            loadPage()
        }
    }

    private fun query(): Map<String, Any> {
        val query = buildFullQuery(sectorId, groupId, null, null, null, null, null, null, page, null, null)
            .filterValues { it != null }.mapValues { it.value!! }.toMutableMap()
        searchText?.takeIf { it.isNotEmpty() }?.let { query["txtStrSearch"] = it }
        query.putAll(filters)
        return query
    }

    private fun loadPage() {
        loading = true
        view.showLoading()
        val url = url
        val request = if (url != null) {
            repository.getVendorMetadata(ItemSummary().apply { sequence = page; title = url })
        } else {
            repository.getVendorMetadataByQuery(query())
        }
        disposables.add(
            request
                .map<Result<DirectoryVendorMetadata, CustomError>> { result ->
                    when (result) {
                        is Success -> Success(result.value.convert(DirectoryVendorMetadata::class))
                        is Failure -> result
                    }
                }
                .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    loading = false
                    view.hideLoading()
                    when (result) {
                        is Success -> onPage(result.value)
                        is Failure -> view.showError(false, result.error.toString())
                    }
                }.also { pageRequest = it }
        )
    }

    private fun onPage(page: DirectoryVendorMetadata) {
        metadata = page
        total = page.totalItems ?: 0
        vendors += page.items.orEmpty()
        page.pageTitle?.takeIf { title.isEmpty() }?.let { view.setTitle(it) }
        if (vendors.isEmpty()) view.showNoVendors() else view.showVendorList()
    }

    override fun clearVendors() {
        vendors.clear()
        total = 0
        view.refreshList()
    }

    override fun clearState() = disposables.clear()

    override fun getVendorCount(): Int = vendors.size

    override fun getVendorsTotal(): Int = total

    override fun hasVendors(): Boolean = vendors.isNotEmpty()

    override fun getVendor(position: Int): Provider.Vendor? = vendors.getOrNull(position)

    override fun isLoading(): Boolean = loading

    override fun getGroupId(): String = groupId.orEmpty()

    override fun getTitle(): String = title

    override fun getSearchText(): String? = searchText

    override fun setSearchText(searchText: String) {
        this.searchText = searchText
    }

    override fun hasFilters(): Boolean = filters.isNotEmpty()

    override fun isFiltered(): Boolean = hasFilters()

    override fun getFilters(): Map<String, Any> = filters

    override fun getBanner(): DirectoryVendorMetadata.Banner? = metadata?.banner

    override fun getSpotlightCount(): Int = metadata?.spotlight?.items?.size ?: 0

    override fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem? =
        metadata?.spotlight?.items?.getOrNull(position)

    // The rest of the directory view, as the list's header, cards and spotlights call it.

    private var citySearchBoxListener: CitySearchBoxListener? = null
    private var savedCity: Provider.City? = null
    private var cityListVisible = false
    private var autocompleteWithFocus = false

    override fun showBanner() = view.refreshList()

    override fun setAutocompleteWithFocus(considerAutocompleteWithFocus: Boolean) {
        autocompleteWithFocus = considerAutocompleteWithFocus
    }

    /** The cities of directory/filters/cities for [searchText], handed to the search box. */
    override fun searchCityOptions(searchText: String?, citySearchBoxListener: CitySearchBoxListener, showOnlyHighlightedItems: Boolean) {
        disposables.add(
            repository.getCities(ErrorDetails().apply { message = searchText })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Success -> citySearchBoxListener.showCities(
                            result.value.convert(Provider.CityGroup::class).items, searchText, showOnlyHighlightedItems,
                        )
                        is Failure -> citySearchBoxListener.showEmptyState()
                    }
                }, { citySearchBoxListener.showEmptyState() })
        )
    }

    override fun setCitySearchBoxListener(citySearchBoxListener: CitySearchBoxListener) {
        this.citySearchBoxListener = citySearchBoxListener
    }

    override fun showCityPicker() = setCityListVisible(true)

    override fun hideCityPicker() = setCityListVisible(false)

    /** The header's city box took focus: its city list opens (not the filter screen). */
    override fun showFilters() = showCityPicker()

    /** Searches the vendors of the city picked (its region, town or geozone). */
    override fun selectCity(city: Provider.City) {
        savedCity = city
        setCityListVisible(false)
        filters.keys.removeAll(listOf("id_region", "id_provincia", "id_poblacion", "id_geozona"))
        buildLocationParams(city.regionId, city.townId, city.geozoneId).forEach { (key, value) -> if (value != null) filters[key] = value }
        refreshVendors()
    }

    override fun openVendorPage(url: String) = view.openVendorPage(url)

    override fun openTrackedUrl(url: String?, trackingParams: ProvidersTrackingParams?) {
        if (!url.isNullOrEmpty()) view.openUrl(url)
    }

    override fun openPrefGeoUrl(url: String, withPrefGeoIpId: Boolean) = view.openUrl(url)

    override fun openBrowser(url: String) = view.openLink(url)

    /** A tap on a vendor's card (its only caller): the list position counts the header first. */
    override fun removeVendor(position: Int) {
        getVendor(position - 1)?.url?.takeIf { it.isNotEmpty() }?.let(view::openVendorPage)
    }

    override fun showVendorList() = view.showVendorList()

    override fun showCityVendors(city: Provider.City?) {
        if (city != null) selectCity(city) else refreshVendors()
    }

    /** Saves or unsaves the vendor at [position] as a favourite (directory/item/favorite). */
    override fun saveVendor(position: Int, onSuccess: Function0<Unit>?, onError: Function0<Unit>?) {
        val vendor = getVendor(position) ?: return
        val companyId = vendor.companyId
        val url = vendor.url
        if (companyId == null || url == null) {
            onError?.invoke()
            return
        }
        disposables.add(
            repository.setFavourite(companyId, url, sectorId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Success -> {
                            vendor.isFavorite = vendor.isFavorite != true
                            onSuccess?.invoke()
                        }
                        is Failure -> onError?.invoke()
                    }
                }, { onError?.invoke() })
        )
    }

    override fun getCityName(): String = savedCity?.townName ?: savedCity?.regionName.orEmpty()

    override fun showNoVendors() = view.showNoVendors()

    override fun refreshList() = view.refreshList()

    override fun setCityListVisible(visible: Boolean) {
        cityListVisible = visible
    }

    override fun setLoading(loading: Boolean) {
        if (loading) view.showLoading() else view.hideLoading()
    }

    override fun resetState(resetState: Boolean) {
        if (resetState) refreshVendors()
    }

    override fun getVendorsType(): String = if (searchText.isNullOrEmpty()) "directory" else "search"

    override fun onChangeTab() = setCityListVisible(false)

    override fun getView(): ProvidersHostView = view

    override fun openLink(url: String) = view.openLink(url)

    override fun isSaved(): Boolean = savedCity != null

    override fun getPagerAdapter(): VendorsLocationManager = GlobalContext.get().get()

    override fun getActivity(): Activity? = view.activity

    override fun openVendorLink(url: String) = view.openVendorPage(url)
}

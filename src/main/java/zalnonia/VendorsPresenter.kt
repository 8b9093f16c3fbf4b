package zalnonia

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
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import search.SearchQueryBuilder
import search.VendorsFragment
import vendor2.ProviderRepository

/**
 * The vendor directory's list (written from its callers, the list adapter and holders of
 * app/vendors/ui2 and its screen search.VendorsFragment): the group, sector, search text or
 * directory URL of the screen with its filters, and the vendors of directory/search loaded page by
 * page (the next page once the last vendor is shown).
 */
class VendorsPresenter(
    private val view: VendorsFragment,
    private val repository: ProviderRepository,
) : SearchQueryBuilder, Converter {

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
        refreshVendors()
    }

    fun applyFilters(filters: MutableMap<String, Any>, clearAll: Boolean) {
        if (clearAll) this.filters.clear()
        this.filters.putAll(filters)
        refreshVendors()
    }

    fun refreshVendors() {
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
                }
        )
    }

    private fun onPage(page: DirectoryVendorMetadata) {
        metadata = page
        total = page.totalItems ?: 0
        vendors += page.items.orEmpty()
        page.pageTitle?.takeIf { title.isEmpty() }?.let { view.setTitle(it) }
        if (vendors.isEmpty()) view.showNoVendors() else view.showVendorList()
    }

    fun clearVendors() {
        vendors.clear()
        total = 0
        view.refreshList()
    }

    fun clearState() = disposables.clear()

    fun getVendorCount(): Int = vendors.size

    fun getVendorsTotal(): Int = total

    fun hasVendors(): Boolean = vendors.isNotEmpty()

    fun getVendor(position: Int): Provider.Vendor? = vendors.getOrNull(position)

    fun isLoading(): Boolean = loading

    fun getGroupId(): String = groupId.orEmpty()

    fun getTitle(): String = title

    fun getSearchText(): String? = searchText

    fun setSearchText(searchText: String) {
        this.searchText = searchText
    }

    fun hasFilters(): Boolean = filters.isNotEmpty()

    fun isFiltered(): Boolean = hasFilters()

    fun getFilters(): Map<String, Any> = filters

    fun getBanner(): DirectoryVendorMetadata.Banner? = metadata?.banner

    fun getSpotlightCount(): Int = metadata?.spotlight?.items?.size ?: 0

    fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem? =
        metadata?.spotlight?.items?.getOrNull(position)
}

/*
 * Loads filter groups and vendor lists through injected services, running each request on the IO
 * scheduler and delivering its result on the main scheduler to an optional view. The current group
 * and sector ids, set through setGroupAndSector, shape the filter query and mark which filters are
 * current. Success results are turned into sections or vendor lists, and failures clear the view's
 * content and report an error. Subscriptions go into the shared composite disposable, so
 * detachView drops the view and cancels requests still in flight.
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.filters.FilterGroupSection
import app.usecase.errors.RequestExecutor
import app.usecase.errors.RequestInputBase
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import viewmodel.BaseViewModel
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import io.reactivex.rxjava3.kotlin.addTo
import search.SearchQueryBuilder
import search.SearchState
import vendors.OffersAdapter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FiltersPresenter(
    var view: FiltersView?,
    private val analyticsUtils: AnalyticsUtils
) : BaseViewModel, Converter,
    SchedulingSubscriber by DefaultSchedulingSubscriber(),
    KoinComponent,
    SearchQueryBuilder {

    /**
     * Resolved lazily from Koin on first access, so a missing binding fails only when a load first
     * runs.
     */
    val providerService: OffersAdapter by inject()
    val filtersService: RequestExecutor by inject()
    private val networkManager: NetworkManager by inject()

    /**
     * These two ids feed filterParams for the request and decide which filters showFilters marks
     * as current.
     */
    internal var groupId: String? = null
    internal var sectorId: String? = null

    /**
     * The view is cleared before disposing, so any callback that still arrives finds a null view
     * and its safe calls do nothing.
     */
    fun detachView() {
        view = null
        dispose()
    }

    fun selectFilter(filter: FilterGroup.Filter) {
        view?.onFilterSelected(filter)
    }

    fun selectVendor(vendor: Provider.Vendor) {
        view?.onVendorSelected(vendor)
    }

    internal fun setGroupAndSector(groupId: String?, sectorId: String?) {
        this.groupId = groupId
        this.sectorId = sectorId
    }

    /**
     * A null name starts no request and leaves the view unchanged; the sector id may still be null
     * and is passed as it is.
     */
    fun loadVendors(name: String?) {
        if (name != null) {
            providerService.getVendorGroup(
                sectorId,
                name,
                Provider.VendorGroup::class
            )
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result -> handleVendorsResult(result) }
                .addTo(compositeDisposable)
        }
    }

    fun onPause() {
        view?.hideProgress()
    }

    override fun onRetry() {
        loadFilters(true)
    }

    /**
     * A retry skips showProgress, so the progress indicator is shown only for a first load, not
     * when onRetry calls this with true.
     */
    internal fun loadFilters(retry: Boolean) {
        if (!retry) view?.showProgress()
        filtersService.execute(
            RequestInputBase(
                filterParams.filterSectorId(),
                filterParams.filterGroupId(),
                filterParams.townId(),
                filterParams.regionId(),
                filterParams.provinceId(),
                filterParams.filterGeoZoneId(),
                filterParams.isBroadSearch() ?: false
            ), Provider.Filters::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result: Result<Provider.Filters, ErrorResponse> -> handleFiltersResult(result) }
            .addTo(compositeDisposable)
    }

    internal fun handleFiltersResult(result: Result<Provider.Filters, ErrorResponse>) {
        when (result) {
            is Success ->
                showFilters(buildFilterGroups(result.value.item, result.value.trackingInfo).toMutableList())

            is Failure ->
                showError(result.error as Throwable)
        }
    }

    internal fun handleVendorsResult(result: Result<Provider.VendorGroup, CustomError>) {
        when (result) {
            is Success -> showVendors(result.value.items)
            is Failure -> handleVendorsError(
                result.error as Throwable
            )
        }
    }

    /**
     * Worked example: two groups in gives three sections, the untitled selected one first and then
     * both groups in order; a null response gives only the untitled section, and tracking runs
     * only when the response is non-null.
     */
    fun buildFilterGroups(response: List<FilterGroup>?, trackingInfo: NativeDataTracking?): List<FilterGroupSection> {
        val filterGroupSections = mutableListOf<FilterGroupSection>()
        response?.let { filterGroups ->
            trackingInfo?.run { analyticsUtils.trackInWebView(javascript) }
            // Each group becomes one section; the constructor gets "-" for a null name and an
            // empty list for null items.
            for (filterGroup in filterGroups) {
                filterGroupSections.add(
                    FilterGroupSection(
                        filterGroup.name ?: "-",
                        filterGroup.items ?: emptyList()
                    ).apply {
                        // This reassigns the raw group name, so a null name replaces the "-" given
                        // to the constructor.
                        name = filterGroup.name
                        groupId = filterGroup.groupId
                        sectorId = filterGroup.sectorId
                        count = filterGroup.count
                    }
                )
            }
        }
        // Untitled, pre-selected section always placed first
        val untitledSection = FilterGroupSection(
            "",
            emptyList<FilterGroup.Filter>()
        ).apply { selected = true }
        // Inserted at index 0 after the loop, so it always sits ahead of every built group
        // section.
        filterGroupSections.add(0, untitledSection)
        return filterGroupSections
    }

    /**
     * Rebuilt on each access from the current ids and the shared SearchState, so a call to
     * setGroupAndSector changes the next request.
     */
    val filterParams: kotlin.collections.Map<kotlin.String, kotlin.Any?>
        get() {
            return buildSearchQuery(
                sectorId,
                groupId,
                SearchState.city,
                SearchState.isBroadSearch
            )
        }

    internal fun showFilters(filterGroupList: MutableList<FilterGroupSection>?) {
        view?.apply {
            hideProgress()
            // Mark the filters matching the current group and sector
            filterGroupList?.forEach { filterSection ->
                filterSection.items.forEach {
                    // A filter is current only when both ids equal the presenter's; two null ids
                    // also count as a match.
                    it.current =
                        it.groupId == groupId && it.sectorId == sectorId
                }
            }
            // A null list still reaches the view as an empty one, so old filters are replaced.
            setFilters(filterGroupList ?: emptyList<FilterGroupSection>())
            showContent()
        }
    }

    internal fun handleVendorsError(error: Throwable) {
        error.printStackTrace()
        // The true flag with an empty list tells the view to reset its vendors instead of showing
        // a list.
        view?.setVendors(true, emptyList())
    }

    internal fun showVendors(vendors: List<Provider.Vendor>) {
        view?.setVendors(false, vendors)
    }

    internal fun showError(error: Throwable) {
        error.printStackTrace()
        view?.let {
            it.setFilters(emptyList())
            it.hideProgress()
            // The formatter gets the negated flag, so a connection failure is reported differently
            // from other errors; a null message becomes an empty string.
            val isConnectionError = networkManager.isConnectionException(error)
            val trackingInfo = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                !isConnectionError,
                "FiltersPresenter",
                error.localizedMessage ?: ""
            )

            it.showError(isConnectionError, trackingInfo)
        }
    }

    interface FiltersView {
        fun showProgress()

        fun hideProgress()

        fun showContent()

        fun setFilters(filters: List<FilterGroupSection>)

        fun onFilterSelected(filter: FilterGroup.Filter)

        fun setVendors(reset: Boolean, vendors: List<Provider.Vendor>)

        fun onVendorSelected(vendor: Provider.Vendor)

        fun showError(noInternet: Boolean, trackingInfo: String)
    }
}

/*
 * Contract for the vendor directory list that a presenter drives. It searches for and picks
 * cities, holds filters, and loads, saves and removes vendors by position. It exposes spotlight
 * items, a banner and several counts. It can reach its ProvidersHostView through getView and
 * offers several ways to open URLs, with or without tracking parameters or a geo id.
 */
package providers

import android.app.Activity
import app.vendors.location.VendorsLocationManager
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata

interface VendorsDirectoryView {

    fun showBanner()

    fun setAutocompleteWithFocus(considerAutocompleteWithFocus: Boolean)

    /**
     * Results are delivered to the given CitySearchBoxListener rather than returned.
     */
    fun searchCityOptions(searchText: String?, citySearchBoxListener: CitySearchBoxListener, showOnlyHighlightedItems: Boolean)

    fun setCitySearchBoxListener(citySearchBoxListener: CitySearchBoxListener)

    fun showCityPicker()

    fun hideCityPicker()

    fun showFilters()

    fun hasFilters(): Boolean

    fun getFilters(): Map<String, Any>

    /**
     * Unlike ProvidersHostView.applyFilters, this takes a MutableMap, so a read-only map has to be
     * turned into a mutable one first.
     */
    fun applyFilters(filters: MutableMap<String, Any>, clearAll: Boolean)

    fun refreshVendors()

    fun selectCity(city: Provider.City)

    fun openVendorPage(url: String)

    fun openTrackedUrl(url: String?, trackingParams: ProvidersTrackingParams?)

    fun openPrefGeoUrl(url: String, withPrefGeoIpId: Boolean)

    fun openBrowser(url: String)

    fun removeVendor(position: Int)

    fun showVendorList()

    fun showCityVendors(city: Provider.City?)

    /**
     * Both callbacks default to null, so a caller may save without learning the outcome.
     */
    fun saveVendor(position: Int, onSuccess: Function0<Unit>? = null, onError: Function0<Unit>? = null)

    fun getSearchText(): String?

    fun setSearchText(searchText: String)

    fun getCityName(): String

    fun getVendorCount(): Int

    fun showNoVendors()

    fun refreshList()

    fun setCityListVisible(visible: Boolean)

    fun setLoading(loading: Boolean)

    fun clearVendors()

    fun hasVendors(): Boolean

    fun resetState(resetState: Boolean)

    fun getVendorsTotal(): Int

    fun getSpotlightCount(): Int

    fun getVendorsType(): String

    fun onChangeTab()

    fun clearState()

    fun getView(): ProvidersHostView

    fun isFiltered(): Boolean

    fun openLink(url: String)

    fun isLoading(): Boolean

    /** Whether a city was picked and kept for the search (the header's text then shows it). */
    fun isSaved(): Boolean

    fun getPagerAdapter(): VendorsLocationManager

    fun getGroupId(): String

    /**
     * Returns a nullable item, as getBanner and getVendor do, so callers must handle a missing
     * entry.
     */
    fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem?

    fun getTitle(): String

    fun getBanner(): DirectoryVendorMetadata.Banner?

    fun getActivity(): Activity?

    fun getVendor(position: Int): Provider.Vendor?

    fun openVendorLink(url: String)
}

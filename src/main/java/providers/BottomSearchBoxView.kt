/*
 * Lists what a screen with a bottom search box must offer its presenter. This covers loading,
 * error and retry states, binding an InstantAutoComplete field, and reading or setting the box's
 * SearchBoxState size. It also covers opening a provider list, a titled screen or a URL, and
 * clearing or resetting the search.
 */
package providers

import android.app.Activity
import app.components.SearchBoxState
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete

interface BottomSearchBoxView {

    fun showLoading()

    fun hideLoading()

    fun showError(noInternet: Boolean, trackingInfo: String)

    fun refreshSuggestions()

    fun hideContent()

    fun openProviderList(title: String?, id: String?, groupId: String?, sectorId: String?)

    fun openTitledScreen(title: String?)

    fun showBottomBox()

    fun bindSearchBox(bottomSearchBox: InstantAutoComplete?)

    fun onSearchCleared()

    fun applyBroadSearch(broadSearch: String?)

    fun openUrl(url: String)

    fun getActivity(): Activity?

    fun getSearchState(): SearchBoxState.SearchBoxSize?

    fun setSearchState(searchState: SearchBoxState.SearchBoxSize?)

    fun resetSearch()

    fun showRetry()
}

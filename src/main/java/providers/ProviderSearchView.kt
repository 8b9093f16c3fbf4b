/*
 * Contract between a provider search screen and its presenter. The screen shows, refreshes and
 * hides category suggestions, reports the typed text and focus, binds an InstantAutoComplete box
 * and keeps its SearchBoxState size. A broad search is handed off through openSearch, together
 * with a SuggestSearchBoxListener that receives the results.
 */
package providers

import android.app.Activity
import app.components.SearchBoxState
import categories.Category as Category2
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface ProviderSearchView {

    fun showSuggestions()

    fun refreshSuggestions()

    /**
     * Both the list and each of its elements may be null, so callers must check both.
     */
    fun getSuggestions(): List<Category2?>?

    fun hideSuggestions()

    fun showSuggestion(providersProviderSuggest: Provider.Suggest?)

    fun openProviderList(title: String?, id: String?, groupId: String?, sectorId: String?)

    fun openSearch(broadSearch: String?, searchBoxListener: SuggestSearchBoxListener?)

    fun getSearchText(): String?

    fun setAutocompleteWithFocus(considerAutocompleteWithFocus: Boolean)

    fun onSearchCleared()

    fun setLoading(loading: Boolean)

    fun onChangeTab()

    fun onCleared()

    fun applyBroadSearch(broadSearch: String?)

    fun getActivity(): Activity?

    fun setSearchVisible(screenIsSearchbox: Boolean)

    fun isAutocompleteEnabled(): Boolean

    fun getSearchState(): SearchBoxState.SearchBoxSize?

    fun resetSearch()

    fun resetState(resetState: Boolean)

    fun setSearchState(searchState: SearchBoxState.SearchBoxSize?)

    fun clearState()

    fun showKeyboard()

    fun hasFocus(): Boolean

    fun bindSearchBox(searchBox: InstantAutoComplete?)
}

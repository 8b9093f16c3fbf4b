/*
 * Receives city lookup results for a search box and switches an empty state on or off, or clears
 * the list.
 */
package providers

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface CitySearchBoxListener {

    fun showCities(items: List<Provider.City>?, searchText: String?, showOnlyHighlightedItems: Boolean)

    fun isEmpty(): Boolean

    fun showEmptyState()

    fun hideEmptyState()

    fun clearCities()
}

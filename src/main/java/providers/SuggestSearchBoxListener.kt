/*
 * Receives suggestion results for a search text and switches an empty state on or off.
 */
package providers

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface SuggestSearchBoxListener {

    fun showResults(items: List<Provider.Suggest>?, searchText: String?)

    fun isEmpty(): Boolean

    fun showEmptyState()

    fun hideEmptyState()
}

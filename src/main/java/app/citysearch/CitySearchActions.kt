/*
 * Search contract: search starts a lookup, state reports its progress.
 */
package app.citysearch

import androidx.lifecycle.LiveData

import com.bravatec.android.lib.base.classes.ViewState

interface CitySearchActions {
    fun search(query: String)
    val state: LiveData<ViewState>
}

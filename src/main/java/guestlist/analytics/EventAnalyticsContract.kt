/*
 * Contract for a view model that exposes one view state stream and two load actions.
 */
package guestlist.analytics

import androidx.lifecycle.LiveData
import viewmodel.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState

interface EventAnalyticsContract : BaseViewModel {

    val viewStateLiveData: LiveData<ViewState>
    fun loadEventForm()
    fun loadEventAnalytics()
}

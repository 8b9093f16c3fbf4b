package selectordata

import androidx.lifecycle.LiveData
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.base.classes.ViewState

/** Loads a selector's entries of an event (its tables, menus or lists): loading, then the entries (selectormodels.ListItem) or an error. */
interface ExpandableDataSourceViewModel {
    val state: LiveData<OneShotEvent<ViewState>>

    fun load(eventId: Int?, selectedItemId: Int?)

    fun retry()
}

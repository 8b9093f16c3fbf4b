package app.bottomsheet2.viewmodel

import androidx.lifecycle.LiveData
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel

/**
 * The view model the basic input form (BasicInputFormBottomSheetDialog) loads its items from:
 * it posts Loading, then the items as Content (a list of ListItem) or an Error, each once.
 */
interface BasicInputFormViewModel : BaseViewModel {
    val events: LiveData<OneShotEvent<ViewState>>

    fun loadData(eventId: Int?, selectedItemId: Int?)
}

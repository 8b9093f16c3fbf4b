package viewmodel

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

/** What the item picker asks of its view model: a search and the states it answers with. */
interface PickerViewModel {
    val viewStates: LiveData<ViewState>

    fun search(text: String)

    fun onCleared()
}

package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ViewState
import inboxitems.InboxItemsProvider
import model.InboxItem

/** The item picker's search over the items it was given, by title. */
class LocalPickerViewModel(private val items: List<InboxItem>) : ViewModel(), PickerViewModel {

    override val viewStates = MutableLiveData<ViewState>()

    override fun search(text: String) {
        val matches = items.filter { it.title.contains(text, ignoreCase = true) }
        viewStates.value = ViewState.Content(object : InboxItemsProvider {
            override fun getInboxItems() = matches
        })
    }

    public override fun onCleared() = super.onCleared()
}

/*
 * Declares what the contacts-import screen can ask of its model: view state, the shown list, the
 * selection, filtering and both import actions.
 */
package contactsimport

import androidx.lifecycle.LiveData
import contactlist.ListItem
import com.bravatec.android.lib.base.classes.ViewState
import viewmodel.BaseViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ImportedContact

interface ImportContactsView : BaseViewModel {

    fun getViewState(): LiveData<ViewState>

    fun getContacts(): List<ListItem>

    fun getSelectedContacts(): List<ImportedContact>

    fun filterContacts(text: String)

    fun importContacts()

    /**
     * Builds the contact list from JSON; it does not import anything itself.
     */
    fun importContactsFromJson(jsonString: String)
}

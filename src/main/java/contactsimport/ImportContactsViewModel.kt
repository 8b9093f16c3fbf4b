/*
 * Parses contacts from JSON, filters them by name and sends the selected ones to a guest-import
 * use case for one event. The full parsed list lives in selectedContacts, and getContacts exposes
 * the filtered copy. Every step reports through one LiveData of ViewState: Loading, Error, or
 * Content with Parsed or Imported. Both async actions run on ioScheduler, return on mainScheduler
 * and are added to compositeDisposable.
 */
package contactsimport

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.usecase.importguest.ImportErrorResponse
import app.usecase.importguest.ImportGuestUseCase
import contactlist.ListItem
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.encode
import com.bravatec.android.lib.base.interfaces.Converter
import listitems.ListItems
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ImportedContact
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import contactsimport.ContactsImportErrors
import contactsimport.ImportContactsState

open class ImportContactsViewModel(
    private val eventId: Int,
    private val importGuestUseCase: ImportGuestUseCase,
) : ViewModel(),
    ImportContactsView,
    Converter,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * The LiveData is created on first access.
     */
    private val viewStateHolder = lazy { MutableLiveData<ViewState>() }
    /**
     * Holds every item from the last parse, selected or not; each filter starts from this full
     * list.
     */
    private val selectedContacts = mutableListOf<ListItem>()
    /**
     * getContacts returns this same mutable instance, so later filters change what callers already
     * hold.
     */
    private val filteredContacts = mutableListOf<ListItem>()

    override fun getViewState(): MutableLiveData<ViewState> = viewStateHolder.value

    override fun getContacts() = filteredContacts

    /**
     * Guards both async actions, so a second call is ignored while Loading is the current value.
     */
    private fun isLoading() =
        getViewState().value is ViewState.Loading

    /**
     * Only ImportedContact items with isSelected set are returned; headers and other item types
     * are dropped.
     */
    override fun getSelectedContacts() =
        selectedContacts.filterIsInstance<ImportedContact>()
            .filter { it.isSelected }

    private fun postLoading() {
        getViewState().postValue(ViewState.Loading)
    }

    private fun postError(error: ErrorResponse) {
        getViewState().postValue(ViewState.Error(error))
    }

    fun postContentState(state: ImportContactsState) {
        getViewState().postValue(ViewState.Content(state))
    }

    // The use case's import failure is shown with the screen's own error
    private fun ErrorResponse.toViewModelError() =
        when (this) {
            is ImportErrorResponse.NotImported ->
                ContactsImportErrors.ImportFailure()
            else -> this
        }

    /**
     * Both lists are refilled, so after a new parse any earlier filter is reset and the shown list
     * matches the full list.
     */
    fun replaceContacts(contacts: List<ListItem>) {
        with(selectedContacts) {
            clear()
            addAll(contacts)
        }
        with(filteredContacts) {
            clear()
            addAll(selectedContacts)
        }
    }

    override fun filterContacts(text: String) {
        with(filteredContacts) {
            clear()
            // An empty text keeps every contact; for example, "ann" keeps "Joanna Lee" and drops
            // "Mark Roe", ignoring case.
            val listItems = selectedContacts
                .filter { listItem : ListItem ->
                    when(listItem) {
                        is ListItem.Header -> true
                        is ListItem.Contact -> listItem.fullName().contains(text, ignoreCase = true)
                        else -> false
                    }
                }
            // Only Contact items reach ListItems.from, so headers kept by the filter above are
            // dropped here before the list is rebuilt.
            addAll(
                ListItems.from(
                    listItems.filterIsInstance<ListItem.Contact>()
                )
            )
        }
        postContentState(ImportContactsState.Parsed)
    }

    override fun importContacts() {
        if (isLoading()) return
        postLoading()
        val contacts = getSelectedContacts()
        // Errors are posted as Unexpected in doOnError; the empty error consumer keeps RxJava from
        // treating them as unhandled.
        importGuestUseCase.importGuests(contacts.toImportGuestInput())
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .doOnError { postError(ErrorResponse.Unexpected(it)) }
            .subscribe({
                // NotImported failures become ImportFailure through toViewModelError; other errors
                // are posted unchanged.
                when(it) {
                    is Success -> postContentState(ImportContactsState.Imported)
                    is Failure -> postError(it.error.toViewModelError())
                }
            }, { }).addTo(compositeDisposable)
    }

    // Only contacts whose name starts with a letter are kept
    fun decodeContacts(json: String): List<ImportedContact> =
        json.encode(Array<ImportedContact>::class)
            .toList()
            .filter { contact ->
                contact.fullName().firstOrNull()?.isLetter() == true
            }

    /**
     * Each contact becomes a ContactInfo through the Converter interface, wrapped together with
     * this model's eventId.
     */
    fun List<ListItem.Contact>.toImportGuestInput() =
            ImportGuestInput(
                this.map {
                    it.convert(ImportGuestInput.ContactInfo::class)
                },
                eventId
            )

    override fun importContactsFromJson(jsonString: String) {
        if (isLoading()) return
        postLoading()
        // Decoding runs on ioScheduler, so a malformed string reaches doOnError and shows as
        // Unexpected.
        Single.just(jsonString)
            .subscribeOn(ioScheduler)
            .map(::decodeContacts)
            .map { Success(ListItems.from(it)) }
            .observeOn(mainScheduler)
            .doOnError { postError(ErrorResponse.Unexpected(it)) }
            .subscribe({
                // The decoded items replace both lists, and then Parsed tells the screen to show
                // them.
                replaceContacts(it.value)
                postContentState(ImportContactsState.Parsed)
            }, { })
            .addTo(compositeDisposable)
    }

    /**
     * A retry repeats the guest import with the current selection, not the JSON parse.
     */
    override fun onRetry() {
        importContacts()
    }

    public override fun onCleared() {
        super<ViewModel>.onCleared()
    }
}

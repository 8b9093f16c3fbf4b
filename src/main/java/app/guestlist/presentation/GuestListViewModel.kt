/*
 * Loads RSVP guests for one event, or for all events when no event id is given, and exposes them
 * as list items with a text filter. loadGuests sets the Loading state and runs the service call;
 * handleResult then either stores the grouped list and sets Content, or sets Error. contacts holds
 * the full grouped list and filteredContacts the part currently shown. setContacts and
 * filterContacts rewrite the shown part, and viewState is the single LiveData the screen observes.
 */
package app.guestlist.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.guest.rsvp2.GuestRsvpService
import app.guest.rsvp2.RsvpErrorResponse
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import contactgrouping.groupBy
import contactlist.ListItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import io.reactivex.rxjava3.kotlin.addTo
import payment.state.StateBase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

@Suppress("unchecked_cast")
open class GuestListViewModel(
    private val eventId: Int?,
    private val getListOfGuestsUseCase: GuestRsvpService
) : ViewModel(), GuestListView, Converter, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val contacts = mutableListOf<ListItem>()
    private val filteredContacts = mutableListOf<ListItem>()
    /**
     * Created on first access. viewState delegates to it, so its type stays MutableLiveData and
     * the private methods can set its value.
     */
    private val stateHolder = lazy { createStateLiveData() }
    override val viewState by stateHolder

    private fun toViewModelError(errorResponse: ErrorResponse): ErrorResponse {
        // NotFound is wrapped as Unexpected; any other error passes through unchanged.
        return if (errorResponse is RsvpErrorResponse.NotFound) {
            ErrorResponse.Unexpected(errorResponse)
        } else {
            errorResponse
        }
    }

    private fun isLoading() = viewState.value is ViewState.Loading
    override fun onRetry() {
        loadGuests()
    }

    public override fun onCleared() {
        // Drops any pending guest request so its result is not delivered after the model is
        // cleared.
        compositeDisposable.clear()
        super<ViewModel>.onCleared()
    }

    private fun setContacts(list: List<ListItem>) {
        getContacts().clear()
        getContacts().addAll(list)
        getFilteredContacts().clear()
        // The filtered list starts as a full copy, so the screen shows everything until
        // filterContacts runs.
        getFilteredContacts().addAll(getContacts())
    }

    private fun showError(errorResponse: ErrorResponse) {
        viewState.value = ViewState.Error(errorResponse)
    }

    private fun showLoading() {
        viewState.value = ViewState.Loading
    }

    private fun createStateLiveData(): MutableLiveData<ViewState> {
        return MutableLiveData()
    }

    fun setContent(stateBase: StateBase) {
        viewState.value = ViewState.Content(stateBase)
    }

    override fun getSelectedGuests(): List<RSVPGuest> {
        // Reads the full list, not the filtered one, so guests selected before filtering still
        // count.
        return getContacts().filterIsInstance<RSVPGuest>().filter { it.isSelected }
    }

    override fun getContacts(): MutableList<ListItem> {
        return contacts
    }

    override fun getFilteredContacts(): MutableList<ListItem> {
        return filteredContacts
    }

    override fun loadGuests() {
        // A second call while a request is in flight is ignored; after Content or Error a new load
        // may start.
        if (isLoading()) return

        showLoading()
        val schemeToLoad = RSVPGuest::class
        val callToExecute =
            if (eventId != null) getListOfGuestsUseCase.fetchForEvent(eventId, schemeToLoad)
            else getListOfGuestsUseCase.fetchAll(schemeToLoad)

        // errors become a Failure result; work runs on the io scheduler, results arrive on the main one
        callToExecute
            .onErrorResumeNext(::toFailure)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(::handleResult)
            .addTo(compositeDisposable)
    }

    override fun filterContacts(text: String) {
        getFilteredContacts().clear()
        getFilteredContacts().addAll(
            getContacts().filter {
                // The match ignores case, so "an" keeps a contact whose full name contains "AN".
                // An empty text matches every contact. Headers pass this step, but the following
                // filterIsInstance drops them, so only contacts reach groupBy.
                when (it) {
                    is ListItem.Contact -> it.fullName().contains(text, true)
                    is ListItem.Header -> true
                    else -> false
                }
            }.filterIsInstance<ListItem.Contact>().groupBy()
        )
        setContent(StateBase.Empty)
    }

    private fun handleResult(result: Result<List<RSVPGuest>, ErrorResponse>) {
        when (result) {
            is Failure -> showError(toViewModelError(result.error as ErrorResponse))
            is Success -> {
                setContacts(result.value.groupBy())
                setContent(StateBase.Empty)
            }
        }
    }

    companion object {
        /**
         * Turns any error from the service call into a Failure value, so the subscription only
         * needs a success handler.
         */
        private fun toFailure(throwable: Throwable): SingleSource<Result<List<RSVPGuest>, ErrorResponse>> =
            Single.just(Failure(ErrorResponse.Unexpected(throwable)))
    }
}

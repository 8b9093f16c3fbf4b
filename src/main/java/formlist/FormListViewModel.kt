/*
 * Fetches an event's FormList entries from the repository on an IO thread, maps them to HeaderItem
 * rows and publishes loading, content or error states as one-shot events on one LiveData. load
 * keeps both ids so that retry can repeat the request and toViewItems can mark the selected row.
 * Fetch errors become Failure results first, so every outcome reaches handleResult on the main
 * thread. Subscriptions are cleared in onCleared.
 */
package formlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import app.ui.feedback.OneShotEvent
import formitems.ErrorItem
import formitems.HeaderItem
import guest.lists.repository.GuestListDataSource
import guest.lists.repository.ListError
import inputform.BasicInputFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormList
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo

class FormListViewModel :
    ViewModel(),
    BasicInputFormViewModel,
    KoinComponent,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private var eventId: Int? = null
    private var selectedItemId: Int? = null

    private val repository: GuestListDataSource by inject()
    /**
     * Created on first access of state, so every read of state returns this same LiveData
     * instance.
     */
    private val liveData: Lazy<MutableLiveData<OneShotEvent<ViewState>>> = lazy { MutableLiveData() }

    /**
     * Replaces the repository's ListError.NotFound with ErrorItem.NotFound for the view; any other
     * error passes through unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse =
        if (error is ListError.NotFound) ErrorItem.NotFound() else error

    override val state get() = liveData.value

    private fun showContent(value: List<HeaderItem>) {
        state.value = OneShotEvent(ViewState.Content(value))
    }

    private fun showError(error: ErrorResponse) {
        state.value = OneShotEvent(ViewState.Error(error))
    }

    private fun showLoading() {
        state.value = OneShotEvent(ViewState.Loading)
    }

    /**
     * With a null eventId no request is made and an Unexpected error is shown straight away.
     */
    override fun load(eventId: Int?, selectedItemId: Int?) {
        this.eventId = eventId
        this.selectedItemId = selectedItemId

        if (eventId != null) {
            showLoading()
            // errors become a Failure result, then the lists are mapped to view items
            val disposable = repository
                .fetchGuests(this.eventId!!, FormList::class)
                .onErrorResumeNext(::toFailure)
                .map(::mapResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleResult(it)
                }
            // Registered so that onCleared can dispose the request if the view model is cleared
            // before it finishes.
            disposable.addTo(compositeDisposable)
        } else {
            showError(ErrorResponse.Unexpected(Throwable("eventId is null")))
        }
    }

    /**
     * Before any load both ids are null, so retry then shows the null eventId error.
     */
    override fun retry() = load(eventId, selectedItemId)

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun mapResult(it: Result<List<FormList>, ErrorResponse>): Result<List<HeaderItem>, ErrorResponse> {
        return when (it) {
            is Success -> Success(toViewItems(it.value))
            is Failure -> Failure(it.error)
        }
    }

    private fun handleResult(result: Result<List<HeaderItem>, ErrorResponse>) {
        when (result) {
            is Success -> showContent(result.value)
            is Failure -> showError(toViewModelError(result.error))
        }
    }

    /**
     * For selectedItemId 5 and lists with ids 3 and 5, only the row with id 5 gets isSelected
     * true.
     */
    private fun toViewItems(formLists: List<FormList>): List<HeaderItem> {
        return formLists.map {
            HeaderItem(
                id = it.id,
                name = it.name,
                isSelected = it.id == selectedItemId,
            )
        }
    }

    companion object {

        /**
         * Emits the error as a successful Failure value, so the subscriber, which sets only a
         * success handler, receives fetch errors through handleResult.
         */
        private fun toFailure(exception: Throwable) = Single.just<Result<List<FormList>, ErrorResponse>>(
            Failure(ErrorResponse.Unexpected(exception)),
        )
    }
}

/*
 * Loads the menu items for an event and publishes Loading, Content or Error to state as one-shot
 * events. load stores the ids, fetches FormMenu entries on the io scheduler and converts them to
 * HeaderItem rows, marking the one matching selectedItemId. It then posts the outcome on the main
 * thread. retry repeats load with the stored ids, and onCleared disposes the pending work.
 */
package guestlist2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import app.ui.feedback.OneShotEvent
import formitems.HeaderItem
import formitems.InputFormError
import guest.event.menu.GuestEventError
import guest.event.menu.GuestEventMenuSource
import inputform.BasicInputFormViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormMenu
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber

class GuestListMenuViewModel : ViewModel(), BasicInputFormViewModel, KoinComponent,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    var eventId: Int? = null
    var selectedItemId: Int? = null
    private val repository: GuestEventMenuSource by inject()
    /**
     * Created lazily, so the LiveData exists only once state is first read.
     */
    private val stateLiveData = lazy { MutableLiveData<OneShotEvent<ViewState>>() }

    override val state: MutableLiveData<OneShotEvent<ViewState>>
        get() = stateLiveData.value

    override fun load(eventId: Int?, selectedItemId: Int?) {
        this.eventId = eventId
        this.selectedItemId = selectedItemId
        // A null eventId skips the fetch and posts an error at once, with no Loading state first.
        eventId?.let {
            postLoading()
            // Upstream exceptions become a Failure result, so the subscriber only ever sees
            // results. Mapping runs off the main thread, and handleResult runs on the main thread
            // because LiveData's value setter must be called there.
            repository
                .getMenuItems(this.eventId!!, FormMenu::class)
                .onErrorResumeNext { exception -> Single.just(Failure(ErrorResponse.Unexpected(exception))) }
                .subscribeOn(Schedulers.io())
                .map { result -> result.mapToSuccess() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleResult)
                .addTo(compositeDisposable)
        } ?: postError(ErrorResponse.Unexpected(Throwable("eventId is null")))
    }

    private fun handleResult(result: Result<List<HeaderItem>, ErrorResponse>) = when (result) {
        is Success -> postContent(result.value)
        is Failure -> postError(result.error.toViewModelError())
    }

    private fun Result<List<FormMenu>, ErrorResponse>.mapToSuccess(): Result<List<HeaderItem>, ErrorResponse> {
        return when (this) {
            is Success -> Success(this.value.toMenuItems())
            is Failure -> Failure(this.error)
        }
    }

    private fun postContent(items: List<HeaderItem>) {
        state.value = OneShotEvent(ViewState.Content(items))
    }

    private fun postError(error: ErrorResponse) {
        state.value = OneShotEvent(ViewState.Error(error))
    }

    private fun postLoading() {
        state.value = OneShotEvent(ViewState.Loading)
    }

    /**
     * Example: with selectedItemId 5 and menu ids 3 and 5, only the second row has isSelected
     * true; a null selectedItemId selects none.
     */
    private fun List<FormMenu>.toMenuItems() = map {
        HeaderItem(
            id = it.id,
            name = it.name,
            isSelected = it.id == selectedItemId
        )
    }

    /**
     * Only GuestEventError.NotFound is translated, into InputFormError.NotFound; every other error
     * passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is GuestEventError.NotFound -> InputFormError.NotFound()
        else -> this
    }

    override fun retry() {
        // Reuses the ids from the last load, so a null eventId just posts the same error again.
        load(eventId, selectedItemId)
    }

    override fun onCleared() {
        // Disposing pending subscriptions here keeps handleResult from running after the ViewModel
        // is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }
}

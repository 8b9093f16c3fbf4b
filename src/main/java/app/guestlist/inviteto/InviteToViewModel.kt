/*
 * Loads an event's table records through the injected loader and exposes them as selector items in
 * a LiveData of one-shot view states. load stores the event and selected ids, posts Loading, runs
 * the loader on an IO thread and turns any thrown exception into a Failure value. It then maps the
 * result on the main thread into either a Content or an Error state. retry repeats load with the
 * stored ids, and a null event id posts an error without calling the loader.
 */
package app.guestlist.inviteto

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import app.ui.feedback.OneShotEvent

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.FormTable
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model.inviteto.SelectorItemTable

import guest.eventloader.GuestEventLoadError
import guest.eventloader.GuestEventLoader

import errors.GuestListError

import inputform.BasicInputFormViewModel

import app.core.rx.SchedulingSubscriber
import app.core.rx.DefaultSchedulingSubscriber

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InviteToViewModel : ViewModel(), BasicInputFormViewModel, KoinComponent,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {
    private val repository: GuestEventLoader by inject()
    private var eventId: Int? = null
    private var selectedItemId: Int? = null
    private var loadDisposable: Disposable? = null

    override val state: MutableLiveData<OneShotEvent<ViewState>> by lazy {
        MutableLiveData<OneShotEvent<ViewState>>()
    }

    override fun load(eventId: Int?, selectedItemId: Int?) {
        this.eventId = eventId
        this.selectedItemId = selectedItemId
        // Drops the previous load's subscription from the shared composite so a retry does not
        // leave it registered beside the new one.
        loadDisposable?.let { compositeDisposable.remove(it) }
        loadDisposable = null
        if (eventId != null) {
            postLoading()
            // Reads the field that was set from the same non-null argument a few lines above.
            loadDisposable = repository.loadEvents(this.eventId!!, FormTable::class)
                .onErrorResumeNext { exception: Throwable ->
                    val error = ErrorResponse.Unexpected(exception)
                    Single.just(Failure<ErrorResponse>(error))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    // This runs on the main thread because of observeOn above.
                    when (it) {
                        is Failure -> Failure(it.error)
                        is Success -> Success(toSelectorItems(it.value as List<FormTable>))
                    }
                }
                .subscribe { result ->
                    when (result) {
                        is Failure -> with(result.error as ErrorResponse) {
                            // Loader errors pass through toViewModelError before they reach the
                            // view.
                            postError(toViewModelError())
                        }
                        is Success<*> -> postContent(result.value as List<SelectorItemTable>)
                    }
                }.addTo(compositeDisposable)
        } else {
            // The loader is not called here, and a retry after this point posts the same error
            // again.
            postError(ErrorResponse.Unexpected(Throwable("eventId is null")))
        }
    }

    // The loader's event error is shown as the guest list's own error type.
    private fun ErrorResponse.toViewModelError(): ErrorResponse = if (this is GuestEventLoadError.EventCauseError) {
        GuestListError.EventAndGuestErrors()
    } else {
        this
    }

    private fun postContent(value: List<SelectorItemTable>) {
        // LiveData's value setter must run on the main thread, which holds here because results
        // are observed on the main scheduler.
        state.value = OneShotEvent(ViewState.Content(value))
    }

    override fun retry() {
        load(eventId, selectedItemId)
    }

    private fun postError(error: ErrorResponse) {
        state.value = OneShotEvent(ViewState.Error(error))
    }

    private fun postLoading() {
        state.value = OneShotEvent(ViewState.Loading)
    }

    private fun toSelectorItems(listTables: List<FormTable>): List<SelectorItemTable> {
        return listTables.map {
            SelectorItemTable(
                id = it.id,
                name = it.name,
                isEnabled = it.id == selectedItemId,
                size = it.size,
                type = it.type
            )
        }
    }
}

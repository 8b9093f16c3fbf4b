/*
 * Runs city searches for one fixed country and reports each stage through a LiveData that is
 * created on first use and starts as Waiting. A search posts Loading, then posts empty Content for
 * an empty query. Otherwise it runs the searcher on the io scheduler, turns errors into Failure,
 * maps the result to Content or Error and sets it after observeOn the main scheduler.
 * Subscriptions are held in the shared composite disposable, which onCleared clears.
 */
package app.citysearch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import app.location.usecase.UseCaseError
import location.search.LocationSearcher

import net.wellavik.planner.features.city_search.models.City

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber

import io.reactivex.rxjava3.kotlin.addTo

class CitySearchViewModel(
    private val countryId: String,
    private val searchCityListUC: LocationSearcher
) : ViewModel(), CitySearchActions, SchedulingSubscriber by DefaultSchedulingSubscriber() {
    private val stateData: Lazy<MutableLiveData<ViewState>> = lazy { createStateData() }
    override val state: MutableLiveData<ViewState>
        get() = stateData.value

    override fun search(query: String) {
        postLoadingState()
        // Both values are posted, so observers may see only the empty Content if the Loading post
        // has not been dispatched yet.
        if (query.isEmpty()) {
            state.postValue(ViewState.Content(emptyList<City>()))
            return
        }

        // Errors become Failure before map, so the subscriber, which has no error handler,
        // receives an Error state instead.
        searchCityListUC.searchLocations(query, countryId, City::class)
            .onErrorResumeNext(::toFailureResult)
            .subscribeOn(ioScheduler)
            .map(::mapToViewState)
            .observeOn(mainScheduler)
            .subscribe { it.publishState() }
            .addTo(compositeDisposable)
    }

    /**
     * Clearing drops searches still in flight, so none publishes after the view model is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    private fun postLoadingState() {
        state.postValue(ViewState.Loading)
    }

    private fun toFailureResult(exception: Throwable): SingleSource<Result<List<City>, ErrorResponse>> {
        return Single.just(
            Failure(
                UseCaseError.RequestError(
                    exception
                )
            )
        )
    }

    /**
     * A Failure keeps its ErrorResponse, since toViewModelError returns it unchanged.
     */
    private fun mapToViewState(result: Result<*, ErrorResponse>): ViewState {
        return when (result) {
            is Failure -> ViewState.Error(result.error.toViewModelError())
            is Success -> ViewState.Content(result.value)
        }
    }

    private fun ViewState.publishState() {
        // setValue must run on the main thread; it is reached only after observeOn(mainScheduler).
        stateData.value.setValue(this)
    }

    private fun createStateData(): MutableLiveData<ViewState> {
        return MutableLiveData(ViewState.Waiting())
    }

    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return this
    }
}

/*
 * Loads the friend list and publishes Loading, then Content or Error, to a LiveData created on
 * first use with no initial value. A failed fetch becomes Failure(FriendsRequestError), which
 * toViewModelError maps to FriendListError.RequestFailed, and other errors pass through unchanged.
 * A successful list is wrapped in FriendsContent. The fetch runs on the io scheduler and results
 * are observed on the main scheduler, then posted. Subscriptions go into the composite disposable,
 * which onCleared clears.
 */
package app.friendlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend

import app.domain.friends.FriendsFetcher
import app.domain.friends.UseCaseError
import app.friendlist.model.FriendListError
import app.friendlist.model.FriendsContent

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber

import io.reactivex.rxjava3.kotlin.addTo

class FriendListViewModel(private val getFriendListUC: FriendsFetcher) :
    ViewModel(),
    FriendListActions,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {
    /**
     * Without an initial value, observers receive nothing until loadFriends posts Loading.
     */
    private val stateData: Lazy<MutableLiveData<ViewState>> = lazy { createStateData() }
    override val state: MutableLiveData<ViewState>
        get() = stateData.value

    override fun loadFriends() {
        state.postValue(ViewState.Loading)

        // Each call adds a new subscription without disposing earlier ones, so overlapping loads
        // publish in the order they complete.
        getFriendListUC.fetchAll(Friend::class)
            .onErrorResumeNext((::toFailureResult))
            .subscribeOn(ioScheduler)
            .map(::mapToViewState)
            .observeOn(mainScheduler)
            .subscribe { it.publishState() }
            .addTo(compositeDisposable)
    }

    /**
     * Disposes any fetch still running, so nothing is posted after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    private fun toFailureResult(exception: Throwable): SingleSource<Result<List<Friend>, ErrorResponse>> {
        return Single.just(Failure(UseCaseError.FriendsRequestError(exception)))
    }

    /**
     * Example: a Success holding two friends becomes Content(FriendsContent) with those two, and a
     * Failure(FriendsRequestError) becomes Error(RequestFailed).
     */
    private fun mapToViewState(result: Result<List<Friend>, ErrorResponse>): ViewState {
        return when (result) {
            is Failure -> ViewState.Error(result.error.toViewModelError())
            is Success<*> -> ViewState.Content(FriendsContent(result.value as List<Friend>))
        }
    }

    private fun ViewState.publishState() {
        // postValue hands the value to the main thread, so rapid successive results may be merged
        // into the last one.
        stateData.value.postValue(this)
    }

    private fun createStateData(): MutableLiveData<ViewState> {
        return MutableLiveData()
    }

    /**
     * Only FriendsRequestError is replaced, with a new RequestFailed; any other ErrorResponse is
     * returned as is.
     */
    fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when (this) {
            is UseCaseError.FriendsRequestError -> FriendListError.RequestFailed()
            else -> this
        }
    }
}

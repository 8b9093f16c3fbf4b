/*
 * Runs save, delete and rename requests for a guest group and reports each outcome as a one-shot
 * ViewState on events. Each public action records itself as the retry, posts Idle, runs its use
 * case on the io scheduler and handles the Result on the main scheduler. Thrown errors become
 * Failure values, and failures go through toViewModelError before being posted.
 */
package guestgroup.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.entityedit.EntityEvent
import app.entityedit.EntityFailure
import app.ui.feedback.OneShotEvent
import app.usecase.guestgroup.GuestGroupUseCase
import app.usecase.guestgroup.UseCaseErrorResponse
import guestgroup.GuestGroupFetcher
import guestgroup.UseCaseErrorResponse as GuestGroupFetchError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guestgroup.GetGuestGroup
import guestgroup.GuestGroupError
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup

class GuestGroupViewModel(
    private val addGroupUseCase: GetGuestGroup,
    private val editGroupUseCase: GuestGroupFetcher,
    private val deleteGroupUseCase: GuestGroupUseCase
) : ViewModel(), GuestGroupActions, SchedulingSubscriber by DefaultSchedulingSubscriber() {
    /**
     * Holds the last action started, which onRetry replays; it stays null until the first action,
     * so onRetry does nothing before then.
     */
    private var pendingRetry: (() -> Unit)? = null

    /**
     * Created on first access; events returns this same instance, so observers and all posts share
     * one LiveData.
     */
    private val stateLiveData: MutableLiveData<OneShotEvent<ViewState>> by lazy {
        MutableLiveData<OneShotEvent<ViewState>>()
    }

    override val events: MutableLiveData<OneShotEvent<ViewState>> get() = stateLiveData

    override fun saveName(entityName: String) {
        // The retry is recorded before the request starts, so onRetry repeats this exact name
        // if it fails. Posting Idle clears the previous state first.
        pendingRetry = { retryAddGroup(entityName) }
        postEmptyContent()

        // onErrorResumeNext turns any thrown error into Failure(Unexpected), so subscribe, which
        // has only a success handler, always receives a Result; adding to compositeDisposable lets
        // onCleared dispose it.
        addGroupUseCase.fetchByName(entityName, GuestGroup::class)
            .onErrorResumeNext { addGroupErrorSingle(it) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(::handleAddGroupResult)
            .addTo(compositeDisposable)
    }

    private fun retryAddGroup(entityName: String) {
        saveName(entityName)
    }

    private fun addGroupErrorSingle(exception: Throwable) =
        Single.just(Failure(ErrorResponse.Unexpected(exception)))

    /**
     * Success becomes an EntityAdded event with the returned group's id and name; a failure is
     * mapped and then posted as an error state.
     */
    private fun handleAddGroupResult(result: Result<GuestGroup, ErrorResponse>) {
        when (result) {
            is Failure -> postError(toViewModelError(result.error))
            is Success -> postContent(EntityEvent.EntityAdded(result.value.id, result.value.name))
        }
    }

    override fun deleteEntity(entityId: Int) {
        pendingRetry = { retryDeleteGroup(entityId) }
        postEmptyContent()

        // Same chain as saveName, but the success value is ignored: the removed id comes from the
        // argument captured in the lambda.
        deleteGroupUseCase.execute(entityId)
            .onErrorResumeNext { deleteGroupErrorSingle(it) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result -> handleDeleteGroupResult(entityId, result) }
            .addTo(compositeDisposable)
    }

    private fun retryDeleteGroup(entityId: Int) {
        deleteEntity(entityId)
    }

    private fun deleteGroupErrorSingle(exception: Throwable) =
        Single.just(Failure(ErrorResponse.Unexpected(exception)))

    private fun handleDeleteGroupResult(entityId: Int, result: Result<*, ErrorResponse>) {
        when (result) {
            is Failure -> postError(toViewModelError(result.error))
            is Success -> postContent(EntityEvent.EntityRemoved(entityId))
        }
    }

    override fun updateEntity(entityId: Int, entityName: String) {
        pendingRetry = { retryEditGroup(entityId, entityName) }
        postEmptyContent()

        editGroupUseCase.fetch(entityId, entityName, GuestGroup::class)
            .onErrorResumeNext { editGroupErrorSingle(it) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(::handleEditGroupResult)
            .addTo(compositeDisposable)
    }

    private fun retryEditGroup(entityId: Int, entityName: String) {
        updateEntity(entityId, entityName)
    }

    private fun editGroupErrorSingle(exception: Throwable) =
        Single.just(Failure(ErrorResponse.Unexpected(exception)))

    /**
     * EntityUpdated takes the id and name from the returned group, not from the arguments passed
     * to updateEntity.
     */
    private fun handleEditGroupResult(result: Result<GuestGroup, ErrorResponse>) {
        when (result) {
            is Failure -> postError(toViewModelError(result.error))
            is Success -> postContent(EntityEvent.EntityUpdated(result.value.id, result.value.name))
        }
    }

    /**
     * Replaying an action sets pendingRetry to that same call again and posts Idle, so repeated
     * retries keep repeating the last request.
     */
    override fun onRetry() {
        pendingRetry?.invoke()
    }

    /**
     * Three error types become EntityFailure variants and any other error is posted unchanged.
     * GuestGroupFetchError is an alias of guestgroup.UseCaseErrorResponse, a different type from
     * the app.usecase.guestgroup.UseCaseErrorResponse in the next branch.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse {
        return when (error) {
            is GuestGroupError.NotFoundError -> EntityFailure.SilentFailure()
            is GuestGroupFetchError.WrappedError -> EntityFailure.FinishFailure()
            is UseCaseErrorResponse.CauseErrorResponse -> EntityFailure.DismissFailure()
            else -> error
        }
    }

    /**
     * Sets the value directly, so this must run on the main thread. Results reach it through
     * observeOn(mainScheduler).
     */
    private fun postContent(value: Any?) {
        events.value = OneShotEvent(ViewState.Content(value))
    }

    private fun postError(error: Throwable) {
        events.value = OneShotEvent(ViewState.Error(error))
    }

    /**
     * Runs synchronously inside the public actions, before any scheduler switch, so those actions
     * must also be called on the main thread.
     */
    private fun postEmptyContent() {
        events.value = OneShotEvent(ViewState.Content(EntityEvent.Idle))
    }

    public override fun onCleared() {
        super<ViewModel>.onCleared()
        // Disposing cancels in-flight requests, so no result handler sets events after the
        // ViewModel is cleared.
        compositeDisposable.dispose()
    }
}

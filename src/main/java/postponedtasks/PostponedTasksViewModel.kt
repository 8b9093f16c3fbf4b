/*
 * Holds a LiveData of ViewState and drives two RxJava Single pipelines, one fetching postponed
 * task info and one adding postponed tasks. Each action first posts Loading, then runs its use
 * case on the io scheduler. Any error the use case raises becomes a Failure result, and the result
 * maps to Error or Content. The new state is set on the main scheduler. Both pipelines add their
 * subscriptions to the shared composite disposable, which onCleared clears.
 */
package postponedtasks

import app.tasks.addtask.AddTaskResult
import app.tasks.addtask.AddTaskUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model.PostponedTaskInfoResponse
import postponed.state.FailureResponse
import postponed.state.PostponedTaskState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import tasks3.TaskUseCase
import tasks3.UseCaseError

class PostponedTasksViewModel(
    private val getPostponedTaskInfoUC: TaskUseCase,
    private val addPostponedTasksUC: AddTaskUseCase
) : PostponedTasksContract,
    ViewModel(),
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created on first access, then the same instance is returned to observers and both pipelines.
     */
    override val state: MutableLiveData<ViewState> by lazy {
        createStateLiveData()
    }

    override fun getContent() {
        // postValue can be called from any thread and queues Loading onto the main thread.
        state.postValue(ViewState.Loading)

        // Turning errors into Failure values lets the subscriber, which has no error callback,
        // receive use-case failures as ordinary values.
        getPostponedTaskInfoUC.execute(PostponedTaskInfoResponse::class)
            .onErrorResumeNext { exception ->
                handleGetTaskFailure(exception)
            }
            .subscribeOn(ioScheduler)
            .map { result ->
                getTaskResultToState(result)
            }
            .observeOn(mainScheduler)
            .subscribe { viewState ->
                state.value = viewState
            }
            .addTo(compositeDisposable)
    }

    override fun addPostponedTasks() {
        state.postValue(ViewState.Loading)

        // Failures here become NotAdded rather than NotFound, so the two actions stay
        // distinguishable downstream.
        addPostponedTasksUC()
            .onErrorResumeNext { exception ->
                handleAddTaskFailure(exception)
            }
            .subscribeOn(ioScheduler)
            .map { result ->
                addTaskResultToState(result)
            }
            .observeOn(mainScheduler)
            .subscribe { viewState ->
                state.value = viewState
            }
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        // Disposing pending subscriptions stops callbacks from writing state after the ViewModel
        // is cleared.
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * For example, an IOException from the fetch becomes Failure(NotFound(e)) and then
     * ViewState.Error(ThrowableFailure(NotFound(e))).
     */
    private fun getTaskResultToState(result: Result<PostponedTaskInfoResponse, ErrorResponse>): ViewState =
        when (result) {
            is Failure -> {
                val error: ErrorResponse = result.error.toViewModelError()
                ViewState.Error(error)
            }
            is Success -> {
                val taskInformation = result.value

                ViewState.Content(
                    PostponedTaskState.Success(taskInformation)
                )
            }
        }

    /**
     * The success payload is ignored, and the state returns to Idle content.
     */
    private fun addTaskResultToState(result: Result<Any?, ErrorResponse>): ViewState =
        when (result) {
            is Failure -> {
                val error: ErrorResponse = result.error.toViewModelError()
                ViewState.Error(error)
            }
            is Success -> {
                ViewState.Content(PostponedTaskState.Idle)
            }
        }

    private fun handleGetTaskFailure(
        exception: Throwable
    ): Single<Result<Nothing, ErrorResponse>> {
        return Single.just(
            Failure(UseCaseError.NotFound(exception))
        )
    }

    private fun handleAddTaskFailure(
        exception: Throwable
    ): Single<Result<Nothing, ErrorResponse>> {
        return Single.just(
            Failure(AddTaskResult.NotAdded(exception))
        )
    }

    private fun createStateLiveData() = MutableLiveData<ViewState>()

    // Wraps the use cases' own errors into the screen's failure types
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
        when (this) {
            is UseCaseError.NotFound -> {
                FailureResponse.ThrowableFailure(this)
            }

            is AddTaskResult.NotAdded -> {
                // Any other ErrorResponse is returned unchanged.
                FailureResponse.WrappedFailure(this)
            }
            else -> this
        }
}

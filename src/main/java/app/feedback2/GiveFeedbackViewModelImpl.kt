/*
 * Sends a trimmed feedback message, together with the user and device details fixed at
 * construction, through SendReviewUseCase and reports progress as ViewState LiveData. sendMessage
 * first posts Loading. Inside a coroutine on the IO dispatcher it subscribes to the use case's
 * Single on ioScheduler, maps Failure to Error and Success to an empty ReviewOutcome Content, and
 * sets the state on mainScheduler. Each subscription is added to the compositeDisposable that
 * comes from the delegated SchedulingSubscriber.
 */
package app.feedback2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import io.reactivex.rxjava3.kotlin.addTo
import app.feedback.presentation.ReviewError
import app.feedback.presentation.ReviewOutcome
import app.feedback.usecase.SendReviewError
import app.feedback.usecase.SendReviewUseCase
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

class GiveFeedbackViewModelImpl(
    private val sendReviewUC: SendReviewUseCase,
    private val userId: String,
    private val appVersion: String,
    private val system: String,
    private val model: String,
    private val deviceToken: String
) : ViewModel(), GiveFeedbackViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val viewState = lazy { MutableLiveData<ViewState>() }
    override fun getState(): MutableLiveData<ViewState> = viewState.value

    override fun sendMessage(message: String) {
        // postValue is used so the Loading state can be set even when sendMessage is called off
        // the main thread.
        viewState.value.postValue(ViewState.Loading)
        viewModelScope.launch(Dispatchers.IO) {
            val input = SendReviewInput(
                comment = message.trim(),
                userId = userId,
                appVersion = appVersion,
                system = system,
                model = model,
                deviceToken = deviceToken
            )
            // A thrown error is turned into Failure(Unexpected), so it reaches the observer as an
            // Error state rather than as an error signal.
            sendReviewUC.send(input)
                .onErrorResumeNext { error ->
                    Single.just(Failure(ErrorResponse.Unexpected(error)))
                }
                .subscribeOn(ioScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error.toViewModelError())
                        is Success -> ViewState.Content(ReviewOutcome.ReviewOutcomeEmpty)
                    }
                }
                .observeOn(mainScheduler)
                .subscribe {
                    // This runs on mainScheduler, so the value can be assigned directly.
                    viewState.value.value = it
                }
                .addTo(compositeDisposable)
        }
    }

    /**
     * SendReviewError.NotSent is wrapped in ReviewError.ReviewNotSent; any other ErrorResponse,
     * including Unexpected, passes through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when (this) {
            is SendReviewError.NotSent -> ReviewError.ReviewNotSent(this)
            else -> this
        }
    }
}

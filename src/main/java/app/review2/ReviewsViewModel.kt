/*
 * Coordinates when the in-app review prompt is shown and sends reviews, passing each contract call
 * to one injected use case. handleNewSession treats the launch as a new install, a new update or
 * neither. Depending on that, it resets the review logic data and may call deleteBefore with the
 * current time, and it always counts the session. sendReview runs the send use case on the io
 * scheduler and turns its result, or any thrown error, into a ViewState. It publishes that state
 * on the main thread through one LiveData that starts as Waiting.
 */
package app.review2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.feedback.usecase.SendReviewError
import app.feedback.usecase.SendReviewUseCase
import app.review5.ReviewAction
import app.review6.ReviewDateHandler
import app.review.eligibility.ReviewEligibility
import app.review.version.ReviewVersionChecker
import app.review4.ReviewCommand
import app.reviews.ReviewCheck
import app.review7.ReviewError
import app.review7.ReviewResult
import appsessions.IncreaseReviewAppSessionsUseCase
import appupdate.IsNewAppUpdateUseCase
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import review.ReviewTask
import review.check.ReviewAllowed
import review.cleanup.ReviewDeleter
import reviewdone.SetReviewDoneUseCase
import reviews.ReviewAction as ReviewActionCheck
import reviewversion.AvoidShowReviewOnCurrentVersionUseCase
import java.util.Date
import timber.log.Timber

/**
 * Delegating SchedulingSubscriber to DefaultSchedulingSubscriber supplies the ioScheduler,
 * mainScheduler and compositeDisposable that sendReview uses.
 */
class ReviewsViewModel constructor(
    private val sendReviewUC: SendReviewUseCase,
    private val hasToOpenReviewLayerUC: ReviewEligibility,
    private val wasDontReviewSelectedUC: ReviewCheck,
    private val setInternalReviewSentUC: ReviewAction,
    private val isNewAppInstallUC: ReviewVersionChecker,
    private val isNewAppUpdateUC: IsNewAppUpdateUseCase,
    private val resetReviewsLogicDataUC: ReviewCommand,
    private val setAppInstalledOrUpdatedDateUC: ReviewDeleter,
    private val increaseNumAppSessionsUC: IncreaseReviewAppSessionsUseCase,
    private val setRemindMeLaterDateUC: ReviewDateHandler,
    private val setReviewDoneUC: SetReviewDoneUseCase,
    private val avoidShowOnCurrentVersionUC: AvoidShowReviewOnCurrentVersionUseCase,
    private val markUserHasInteractedWithReviewsOnCurrentVersionUC: ReviewTask,
    private val hasUserInteractedWithReviewsOnCurrentVersionUC: ReviewAllowed,
    private val preventShowingInThisSessionUC: ReviewActionCheck,
) : ViewModel(), ReviewsViewModelContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created on first access and seeded with Waiting. Only sendReview writes to it here, so
     * observers see Waiting until the first send finishes.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>(ViewState.Waiting())
    }

    /**
     * The contract declares LiveData, so callers holding only the interface cannot set values; the
     * concrete class exposes the mutable holder.
     */
    override fun getViewState(): MutableLiveData<ViewState> = viewStateLiveData

    /**
     * The install check wins, so a new install never reaches the update branch. On an update where
     * the user chose not to review, the user is marked as interacted, hasInteracted becomes true,
     * and deleteBefore(now) runs after the reset.
     */
    override fun handleNewSession(appVersion: String) {
        if (isNewAppInstallUC(appVersion)) {
            Timber.tag("Reviews").d("handleReviewsNewSession: New install")

            setAppInstalledOrUpdatedDateUC.deleteBefore(Date().time)
            resetReviewsLogicDataUC()
        } else {
            if (isNewAppUpdateUC.isNewUpdate(appVersion)) {
                Timber.tag("Reviews").d("handleReviewsNewSession: New update")

                // A previous don't-review choice counts as interaction on this version, which
                // makes the check below return true.
                if (wasDontReviewSelectedUC()) {
                    markUserHasInteractedWithReviewsOnCurrentVersionUC()
                }

                // Read into a local before resetReviewsLogicDataUC runs, so the branch below uses
                // the value from before the reset.
                val hasInteracted = hasUserInteractedWithReviewsOnCurrentVersionUC()

                resetReviewsLogicDataUC()

                if (hasInteracted) {
                    Timber.tag("Reviews").d("handleReviewsNewSession: User interacted --> set new date")

                    setAppInstalledOrUpdatedDateUC.deleteBefore(Date().time)
                } else {
                    Timber.tag("Reviews").d("handleReviewsNewSession: User didn't interact --> DON'T set new date")
                }
            } else {
                Timber.tag("Reviews").d("handleReviewsNewSession: Session is not install or update")
            }
        }
        // Reached on every path, including sessions that are neither an install nor an update.
        incrementAppSessions()
    }

    override fun incrementAppSessions() {
        increaseNumAppSessionsUC()
    }

    override fun setReviewDone() {
        setReviewDoneUC()
    }

    override fun shouldOpenReviewLayer(): Boolean = hasToOpenReviewLayerUC()

    override fun remindMeLater() {
        // Passes the current time in epoch milliseconds.
        setRemindMeLaterDateUC.submitReviewDate(Date().time)
    }

    override fun avoidShowOnCurrentVersion() {
        avoidShowOnCurrentVersionUC()
    }

    override fun preventShowingInThisSession() {
        preventShowingInThisSessionUC.invoke()
    }

    override fun markInternalReviewSent() {
        setInternalReviewSentUC.invoke()
    }

    override fun markUserInteracted() {
         markUserHasInteractedWithReviewsOnCurrentVersionUC()
    }

    override fun sendReview(input: SendReviewInput) {
        // onErrorResumeNext turns any thrown error into a Failure, so subscribe needs no error
        // handler. The map runs on the io thread, and only the LiveData write moves to the main
        // thread, which setValue requires.
        val disposable = sendReviewUC
            .send(input)
            .onErrorResumeNext(::toFailure)
            .subscribeOn(ioScheduler)
            .map { result -> result.toViewState { error -> error.toViewModelError() } }
            .observeOn(mainScheduler)
            .subscribe { state -> getViewState().value = state }

        // Each call adds a separate subscription to compositeDisposable, which keeps it tracked
        // alongside the others.
        disposable.addTo(compositeDisposable)
    }

    //Transform BI error to VM error
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
        when (this) {
            is SendReviewError.NotSent -> ReviewError.ReviewNotSent(this)
            else -> this
        }

    private companion object {
        /**
         * toFailure wraps any throwable as ErrorResponse.Unexpected inside a Failure and emits it
         * as a successful Single, so the chain continues into toViewState.
         */
        @JvmStatic
        fun toFailure(throwable: Throwable): SingleSource<Failure<ErrorResponse>> {
            val error: ErrorResponse = ErrorResponse.Unexpected(throwable)
            return Single.just(Failure(error))
        }

        /**
         * A Failure's error passes through the supplied mapper.
         */
        fun Result<Any, ErrorResponse>.toViewState(toViewModelError: (ErrorResponse) -> ErrorResponse): ViewState = when (this) {
            //Returns ViewState.Error with the mapped error
            is Failure -> ViewState.Error(
                toViewModelError(this.error),
            )

            //Returns ViewState.Content with the review-sent result
            is Success -> {
                // Whatever payload the use case returned, every success produces the same
                // ReviewSent content.
                ViewState.Content(
                    ReviewResult.ReviewSent,
                )
            }
        }
    }
}

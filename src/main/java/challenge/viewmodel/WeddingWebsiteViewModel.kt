/*
 * Submits website form fields through a use case and publishes loading, content or error states as
 * LiveData. Callers set the fields, then submit or onRetry sends them. The Rx chain runs the
 * request on the io scheduler and delivers the result on the main scheduler, where it becomes a
 * view state. Subscriptions go into the delegate's composite disposable and are cleared along with
 * the view model.
 */
package challenge.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.result2.ErrorResult
import app.result2.WebsiteState
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.Converter
import guest.rsvp.usecase.UseCaseError
import guest.rsvp.usecase.WebsiteInfoUseCase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.domain.guest.domain.entities.inputs.WebsiteInfoInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite

open class WeddingWebsiteViewModel(
    private val createWebsiteUseCase: WebsiteInfoUseCase
) : ViewModel(), WebsiteViewModelContract, Converter, SchedulingSubscriber {

    // region vars and vals
    // Data --------------------------------------------------------------------------------------

    override var weddingId: Long? = null
    override var url: String = ""
    override var name: String = ""
    override var template: String = ""

    // Auxiliary ---------------------------------------------------------------------------------

    private val rxDelegate: SchedulingSubscriber = DefaultSchedulingSubscriber()
    /**
     * These three members forward to rxDelegate, so the disposable and schedulers that submit uses
     * are the delegate's own.
     */
    override val compositeDisposable: CompositeDisposable by rxDelegate::compositeDisposable
    override val ioScheduler: Scheduler by rxDelegate::ioScheduler
    override val mainScheduler: Scheduler by rxDelegate::mainScheduler

    // LiveData ----------------------------------------------------------------------------------

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData() }
    // endregion

    // region Rx lifecycle extensions
    /**
     * @see DefaultSchedulingSubscriber.subscribe
     */
    override fun <T : Any> subscribe(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) = rxDelegate.subscribe(observable, observeScheduler, subscribeScheduler, action)

    override fun dispose(): Unit = rxDelegate.dispose()

    override fun onCleared() {
        super<ViewModel>.onCleared()
        // Clearing drops pending requests, so no result writes to viewState after the view model
        // is gone.
        compositeDisposable.clear()
    }
    // endregion

    // region BaseViewModel implementation
    /**
     * Submits the website data again.
     */
    override fun onRetry() {
        // Reads the fields again at call time, so any edits made since the failure are sent.
        submit()
    }
    // endregion

    //region WebsiteViewModelContract implementation

    override fun submit() {
        // Loading is posted before the request starts, so the view shows it until a result
        // arrives.
        showLoading()
        // Fields are mapped as written here: name to userName, url to partnerName, weddingId to
        // weddingDate with null sent as 0, and template to couplePath. Any thrown error is wrapped
        // as Failure(Unexpected), so the subscriber only ever receives a Result. observeOn main
        // keeps the LiveData value writes on the main thread.
        createWebsiteUseCase.fetch(
            input = WebsiteInfoInput(
                userName = name,
                partnerName = url,
                weddingDate = weddingId ?: 0,
                couplePath = template
            ),
            type = WeddingWebsite::class
        )
            .onErrorResumeNext { exception: Throwable ->
                Single.just<Result<WeddingWebsite, ErrorResponse>>(Failure(ErrorResponse.Unexpected(exception)))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result: Result<WeddingWebsite, ErrorResponse> ->
                when (result) {
                    is Success -> showContent(WebsiteState.Loaded(result.value))
                    is Failure -> showError(result.error.toViewModelError())
                }
            }
            .addTo(compositeDisposable)

    }

    /**
     * BadRequestError maps to NetworkFailure and GenericError to UnknownFailure, each wrapping the
     * original error; all other errors pass through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is UseCaseError.BadRequestError -> ErrorResult.NetworkFailure(this)
        is UseCaseError.GenericError -> ErrorResult.UnknownFailure(this)
        else -> this
    }

    /**
     * Wraps the given website state in ViewState.Content; unlike the other show methods it is
     * public.
     */
    fun showContent(viewState: WebsiteState) {
        this.viewState.value = ViewState.Content(viewState)
    }

    private fun showError(error: ErrorResponse) {
        viewState.value = ViewState.Error(error)
    }

    private fun showLoading() {
        viewState.value = ViewState.Loading
    }

}
//endregion

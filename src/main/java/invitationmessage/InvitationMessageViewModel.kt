/*
 * Drives a screen that loads a request form and then sends a message to the selected guests.
 * loadRequestForm and sendMessage each run a use case on ioScheduler, map its Result to a
 * ViewState, and set that state on the main scheduler. The setters only store values, except
 * setMessageMode, which also posts a ShowMode state. sendMessage first validates the phone number
 * and mode, and sends only when no errors are found. Every subscription goes into
 * compositeDisposable, which onCleared disposes.
 */
package invitationmessage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.addTo
import app.usecase.guestrsvp.GuestRsvpUseCase
import app.usecase.guestrsvp.RsvpErrorResponse
import app.invitation.InvitationError
import app.invitation.InvitationSender
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RequestForm
import guestlist.requestform.MessageMode
import guestlist.requestform.RequestFormState
import guestlist.requestform.ResponseState
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber

internal class InvitationMessageViewModel(
    selectedGuestIdList: List<Int>,
    getRequestFormUC: GuestRsvpUseCase,
    sendInvitationMessageUC: InvitationSender
) : ViewModel(), InvitationMessageContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Assigned only on a successful load, so weddingInfo stays null until then.
     */
    private var requestForm: RequestForm? = null
    override val customMessage get() = customMessageHolder
    override val weddingInfo get() = requestForm?.weddingInfo

    private var customMessageHolder: String? = null
    private var messageMode: MessageMode? = null

    private val selectedGuestIds = selectedGuestIdList
    private val getRequestFormUseCase = getRequestFormUC
    private val sendInvitationMessageUseCase = sendInvitationMessageUC

    private var phoneNumber: String = ""

    /**
     * Created on first use, whether through viewState or through any method that posts a state.
     */
    private val viewStateHolder: Lazy<MutableLiveData<ViewState>> = lazy { createStateLiveData() }

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateHolder.value

    override fun loadRequestForm() {
        // postValue can be called from any thread, while the results later use value on the main
        // thread.
        viewStateHolder.value.postValue(ViewState.Loading)

        getRequestFormUseCase
                .execute(RequestForm::class)
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .subscribeOn(ioScheduler)
                .map { it.toRequestState() }
                .observeOn(mainScheduler)
                .subscribe(::postRequestState)
                .addTo(compositeDisposable)
    }

    override fun setMessageMode(messageMode: MessageMode) {
        viewStateHolder.value.postValue(ViewState.Content(
                RequestFormState.ShowMode(messageMode)
        ))
        // sendMessage reads this to validate and to build its two mode flags.
        this.messageMode = messageMode
    }

    override fun setCustomMessage(customMessage: String?) {
        customMessageHolder = customMessage
    }

    override fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    override fun sendMessage() {
        // The check builds a fresh list each time it is called, and here it is called twice.
        if (collectValidationErrors().isNotEmpty()) {
            viewStateHolder.value.postValue(
                    ViewState.MultipleErrors(collectValidationErrors())
            )
            return // Avoid send message if errors found!
        }

        viewStateHolder.value.postValue(ViewState.Loading)

        sendInvitationMessageUseCase
            .send(
                SendInvitationMessageInput(
                    phoneNumber,
                    selectedGuestIds,
                    messageMode == MessageMode.WEDDING_WEBSITE,
                    messageMode == MessageMode.PUBLIC_URL
                )
            )
            .onErrorResumeNext { Single.just(Failure(InvitationError.NotSent(it))) }
            .subscribeOn(ioScheduler)
            .map { it.toState() }
            .observeOn(mainScheduler)
            .subscribe { postSendState(it) }
            .addTo(compositeDisposable)
    }

    public override fun onCleared() {
        // Disposing stops pending load or send callbacks from setting a state after the view model
        // is cleared.
        compositeDisposable.dispose()
        // The qualified super calls ViewModel's onCleared.
        super<ViewModel>.onCleared()
    }

    /**
     * A retry repeats the whole form load, starting again from Loading.
     */
    override fun onRetry() {
        loadRequestForm()
    }

    /**
     * Success shows the form and caches it for weddingInfo; Failure becomes an Error state.
     */
    private fun Result<RequestForm, ErrorResponse>.toRequestState() = when (this) {
        is Success -> {
            ViewState.Content(RequestFormState.ShowForm(value)).also {
                requestForm = value
            }
        }
        is Failure -> error.toIdle()
    }

    private fun postRequestState(state: ViewState) {
        viewStateHolder.value.value = state
    }

    private fun ErrorResponse.toIdle(): ViewState.Error =
            ViewState.Error(this.toViewModelError())

    /**
     * NotFound is wrapped in FailureState and NotSent in ServerErrorState; any other error passes
     * through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
            when (this) {
                is RsvpErrorResponse.NotFound -> ResponseState.FailureState(this)
                is InvitationError.NotSent -> ResponseState.ServerErrorState(this)
                else -> this
            }

    /**
     * For example, a 9-character number with no mode selected yields two entries, so the send is
     * blocked.
     */
    private fun collectValidationErrors() = arrayListOf<ResponseState>().apply {
        // Only the length is checked: 10 or more characters pass, whatever they are.
        if (phoneNumber.length < 10) {
            ResponseState.NetworkErrorState().addTo(this)
        }

        if (messageMode == null) {
            ResponseState.UnknownErrorState().addTo(this)
        }
    }

    /**
     * The Boolean inside Success is ignored, so any Success returns the form to Idle.
     */
    private fun Result<Boolean, ErrorResponse>.toState() = when (this) {
        is Success -> ViewState.Content(RequestFormState.Idle)
        is Failure -> error.toIdle()
    }

    /**
     * Setting value needs the main thread, which observeOn(mainScheduler) provides.
     */
    private fun postSendState(state: ViewState) {
        viewStateHolder.value.value = state
    }

    private fun createStateLiveData() = MutableLiveData<ViewState>()
}

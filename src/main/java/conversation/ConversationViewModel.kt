/*
 * Drives a conversation screen by turning payment and message requests into ViewState values on
 * one LiveData. A payment goes first to Stripe to create a payment method, whose id is then
 * submitted through PaymentTokenSubmitter; messages go through MessageSender. Both Rx chains turn
 * errors into Failure results, run on ioScheduler, publish on mainScheduler and add their
 * subscriptions to the shared compositeDisposable, which onCleared clears.
 */
package conversation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import inbox.conversation.state.ConversationState

import app.messaging.usecase.MessageSender
import app.messaging.usecase.MessageUseCaseError

import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

import io.reactivex.rxjava3.kotlin.addTo

import app.conversation2.PaymentTokenSubmitter

import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

/**
 * conversationId is used by both the payment token and message requests, while paymentId is passed
 * only to the message sender.
 */
class ConversationViewModel(
    private val conversationId: Int,
    private val paymentId: Int,
    private val stripe: Stripe,
    private val updatePaymentUC : PaymentTokenSubmitter,
    private val sendMessageUC : MessageSender
) : ViewModel(),
    ConversationActions,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Exposed through ConversationActions as read-only LiveData; postValue is used from any
     * thread, while Rx results are assigned directly once on mainScheduler.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun submitPayment(params: PaymentMethodCreateParams) {
        viewState.postValue(ViewState.Content(ConversationState.Error))
        // The two optional arguments after the params keep their defaults
        stripe.createPaymentMethod(params, callback = object: ApiResultCallback<PaymentMethod> {
            override fun onSuccess(result: PaymentMethod) {
                updatePaymentMethod(result.id.orEmpty())
            }

            // A Stripe failure is published as an error state, and no token is submitted.
            override fun onError(e: Exception) {
                viewState.postValue(ViewState.Error(e))
            }
        })
    }

    /**
     * Upstream errors are replaced with a Failure wrapping ErrorResponse.Unexpected, so they reach
     * the subscriber, which has no error handler, as a result rather than as an error signal.
     */
    private fun updatePaymentMethod(paymentToken: String) {
        updatePaymentUC.submitPaymentToken(conversationId, paymentToken)
            .onErrorResumeNext { toFailureSingle(it) }
            .subscribeOn(ioScheduler)
            .map { toPaymentViewState(it) }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    private fun toFailureSingle(throwable: Throwable): SingleSource<Result<Boolean, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(throwable)))

    private fun toPaymentViewState(response: Result<Boolean, ErrorResponse>): ViewState =
        when (response) {
            is Success -> ViewState.Content(ConversationState.Loading)
            is Failure -> ViewState.Error(response.error)
        }

    /**
     * Idle is posted before validation, so an empty message produces Idle followed by
     * EmptyMessageError; whitespace-only text is not empty and is sent.
     */
    override fun sendMessage(message: String, trafficProviderData: String?) {
        viewState.postValue(ViewState.Content(ConversationState.Idle))
        if (message.isEmpty()) {
            viewState.postValue(ViewState.Error(ConversationError.EmptyMessageError()))
            return

        }

        // The third SendMessageInput argument is always null here; onErrorReturn turns a failed
        // send into MessageUseCaseError.WrappedError, and observeOn(mainScheduler) comes before
        // the direct value assignment because LiveData.setValue must run on the main thread.
        sendMessageUC.sendMessage(SendMessageInput(conversationId, message, null, trafficProviderData),
            paymentId, ConversationResponse.Message::class).onErrorReturn(::toFailureResult)
            .subscribeOn(ioScheduler)
            .map(::toMessageViewState)
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    private fun toFailureResult(exception: Throwable): Result<ConversationResponse.Message, ErrorResponse> =
        Failure(MessageUseCaseError.WrappedError(exception))

    private fun toMessageViewState(result: Result<ConversationResponse.Message, ErrorResponse>): ViewState =
        when (result) {
            is Success -> ViewState.Content(ConversationState.MessageReceived(result.value as ConversationResponse.Message))
            is Failure -> ViewState.Error(result.error)
        }

    /**
     * Clearing before super.onCleared disposes pending payment and send subscriptions, so they no
     * longer update viewState after the view model is cleared.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}

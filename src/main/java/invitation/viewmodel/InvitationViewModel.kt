/*
 * Sends invitations to a list of guest ids and reports progress as a ViewState in LiveData.
 * Construction first saves the invitation as a template, new or by templateId; on success, the
 * returned cover URL is written into the shared SendInvitationInput. sendInvitation later puts
 * guest ids into that same input and hands it to the send use case. Both RxJava chains subscribe
 * on the io scheduler, observe on the main scheduler and join the delegated composite disposable,
 * which onCleared clears.
 */
package invitation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guest.rsvp.template.InvitationTemplateSaver
import guest.rsvp.template.SaveTemplateResponse
import invitation.model.ViewModelContent
import invitation.model.ViewModelError
import invitations.InvitationError
import invitations.SendInvitation
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.domain.guest.usecases.saveinvitationtemplate.SaveInvitationTemplateInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber

class InvitationViewModel(
    private val templateId: Int?,
    private val sendInvitationInput: SendInvitationInput,
    private val sendInvitationUC: SendInvitation,
    private val saveTemplateUC: InvitationTemplateSaver,
) : ViewModel(), InvitationViewActions, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Lazily created and empty at first, so its value is null and isLoading is false before the
     * first send.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Starts the template save as soon as the view model is built, before any send can happen.
     */
    init {
        loadTemplate()
    }

    override fun getEventId(): Int? = sendInvitationInput.eventId

    override fun sendInvitation(guestIdList: List<Int>) {
        // Ignores repeat calls while a send is in flight; the state leaves Loading only when this
        // chain emits Content or Error.
        if (isLoading()) return
        showLoading()
        // Mutates the shared input object, which also carries any cover URL stored earlier by
        // onTemplateLoaded.
        sendInvitationInput.guestIdList = guestIdList
        // Errors become Failure(NotSent) before mapping, so the subscriber receives a ViewState
        // instead of an error.
        sendInvitationUC.sendInvitation(sendInvitationInput)
            .onErrorReturn(::throwableToResult)
            .subscribeOn(ioScheduler)
            .map(::mapToViewState)
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    // Saves the current invitation as a template and keeps the cover URL it comes back with.
    private fun loadTemplate() {
        val single = if (templateId == null) {
            saveTemplateUC.saveInvitationTemplate(
                toTemplateInput(sendInvitationInput),
                InvitationInfo.InvitationTemplate::class
            )
        } else {
            saveTemplateUC.saveInvitationTemplateById(
                templateId,
                toTemplateInput(sendInvitationInput),
                InvitationInfo.InvitationTemplate::class
            )
        }

        // Failures become NotSaved, which onTemplateLoaded ignores, leaving coverUrl unchanged;
        // observeOn main keeps the callback on the same thread as sendInvitation.
        single.onErrorReturn(::exceptionToResult)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .doOnSuccess(::onTemplateLoaded)
            .subscribe()
            .addTo(compositeDisposable)
    }

    /**
     * Copies nine fields of the send input, including its current coverUrl, into the input for the
     * template save.
     */
    fun toTemplateInput(input: SendInvitationInput) = SaveInvitationTemplateInput(
        input.title,
        input.message,
        input.coverUrl,
        input.userName,
        input.partnerName,
        input.eventId,
        input.date,
        input.location,
        input.vendorId
    )

    /**
     * A Success maps to Content(Sent); a Failure's error is cast to ErrorResponse before it is
     * translated.
     */
    private fun mapToViewState(result: Result<*, *>) = when (result) {
        is Success<*> -> ViewState.Content(ViewModelContent.Sent)
        is Failure<*> -> ViewState.Error(toViewModelError(result.error as ErrorResponse))
    }

    private fun showLoading() {
        viewState.value = ViewState.Loading
    }

    /**
     * Only NotSent becomes the view model's NotSentError; any other error passes through
     * unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse =
        when (error) {
            is InvitationError.NotSent -> ViewModelError.NotSentError()
            else -> error
        }

    /**
     * A null value or any state other than Loading counts as not loading.
     */
    private fun isLoading(): Boolean = viewState.value is ViewState.Loading

    override fun onCleared() {
        // Disposing both chains here stops them from writing to viewState or the input after the
        // view model ends.
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Its value is cast to InvitationTemplate, the class passed to both save calls.
     */
    private fun onTemplateLoaded(result: Result<*, *>) {
        if (result is Success<*>) {
            sendInvitationInput.coverUrl =
                (result.value as InvitationInfo.InvitationTemplate).invitation.coverUrl
        }
    }

    companion object {
        /**
         * Wraps any send error as NotSent, which toViewModelError then maps to NotSentError.
         */
        private fun throwableToResult(throwable: Throwable) =
            Failure(InvitationError.NotSent(throwable))

        private fun exceptionToResult(exception: Throwable) =
            Failure(SaveTemplateResponse.NotSaved(exception))
    }
}

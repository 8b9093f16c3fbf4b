package rsvp.invitations.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * The online-invitation editor's errors: a form field that fails its check, or a load, template
 * save or cover upload that failed.
 */
sealed class ViewModelError : ErrorResponse() {
    class TitleError : ViewModelError()
    class UserNameError : ViewModelError()
    class PartnerNameError : ViewModelError()
    class EventError : ViewModelError()
    class DateError : ViewModelError()
    class LocationError : ViewModelError()
    class MessageError : ViewModelError()
    class CoverError : ViewModelError()
    class InvitationError(override val cause: Throwable?) : ViewModelError()
    class SaveTemplateError(override val cause: Throwable?) : ViewModelError()
    class UploadBadRequestError(override val cause: Throwable?) : ViewModelError()
}

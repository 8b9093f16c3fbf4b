package form

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Errors of the event form: a name under three characters, or a save or delete that failed.
 */
sealed class FormError : ErrorResponse() {
    class NameTooShort : FormError()
    class CreateEventFailed(override val cause: Throwable?) : FormError()
    class RepositoryFailed(override val cause: Throwable?) : FormError()
}

/*
 * Defines the error returned when a template cannot be saved, carrying the underlying cause.
 */
package guest.rsvp.template

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class SaveTemplateResponse : ErrorResponse() {
    data class NotSaved(override val cause: Throwable?) : SaveTemplateResponse()
}

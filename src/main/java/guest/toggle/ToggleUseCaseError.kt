/*
 * Toggle error type whose only case, NotFoundError, is produced for both NotFound and BadRequest
 * failures.
 */
package guest.toggle

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ToggleUseCaseError : ErrorResponse(){
    class NotFoundError(override val cause: Throwable?) : ToggleUseCaseError()
}

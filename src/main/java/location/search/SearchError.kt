package location.search

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Search-specific errors; ClientError wraps the BadRequest and NotFound failures from the
 * repository.
 */
sealed class SearchError : ErrorResponse() {

    /** Indicates an error on the client side */
    class ClientError(override val cause: Throwable?) : SearchError()
}

/*
 * Sorts failed requests into a closed set of ErrorResponse subtypes, each of which can wrap the
 * Throwable that caused it.
 */
package app.data.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Being sealed, a when over RequestFailure can handle every subtype without an else branch.
 */
sealed class RequestFailure : ErrorResponse() {
    /**
     * ConnectionFailure, AuthFailure, ForbiddenFailure, ConflictFailure and UnexpectedFailure need
     * an explicit cause argument, even if it is null. The other subtypes default cause to null.
     */
    class ConnectionFailure(override val cause: Throwable?) : RequestFailure()
    class TimeoutFailure(override val cause: Throwable? = null) : RequestFailure()
    class AuthFailure(override val cause: Throwable?) : RequestFailure()
    class ParseFailure(override val cause: Throwable? = null) : RequestFailure()
    class ServerFailure(override val cause: Throwable? = null) : RequestFailure()
    class ClientFailure(override val cause: Throwable? = null) : RequestFailure()
    class ValidationFailure(override val cause: Throwable? = null) : RequestFailure()
    class NotFoundFailure(override val cause: Throwable? = null) : RequestFailure()
    class ForbiddenFailure(override val cause: Throwable?) : RequestFailure()
    class ConflictFailure(override val cause: Throwable?) : RequestFailure()
    class RateLimitFailure(override val cause: Throwable? = null) : RequestFailure()
    class UnexpectedFailure(override val cause: Throwable?) : RequestFailure()
}

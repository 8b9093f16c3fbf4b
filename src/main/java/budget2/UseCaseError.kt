/*
 * Sealed error hierarchy for budget use cases; NotLinked carries the underlying cause.
 */
package budget2

import com.bravatec.android.lib.base.classes.ErrorResponse

public sealed class UseCaseError : ErrorResponse() {

    public data class NotLinked(
        override val cause: Throwable?
    ) : UseCaseError()
}

package app.entityedit

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Error kinds that close the edit dialog and call its error callback instead of showing the
 * connection error view.
 */
sealed class EntityFailure : ErrorResponse() {
    class SilentFailure(
        override val cause: Throwable? = null
    ) : EntityFailure()

    class FinishFailure(
        override val cause: Throwable? = null
    ) : EntityFailure()

    class DismissFailure(
        override val cause: Throwable? = null
    ) : EntityFailure()
}

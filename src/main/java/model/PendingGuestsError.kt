package model

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * A confirm or ignore that failed: the screen keeps its list and shows a snackbar.
 */
sealed class PendingGuestsError : ErrorResponse() {
    class Snackbar(override val cause: Throwable?) : PendingGuestsError()
}

package base.result

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResult : ErrorResponse() {
    data class NotFoundError(override val cause: Throwable?) : ErrorResult()
}

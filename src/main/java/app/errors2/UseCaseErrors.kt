/*
 * Maps a CustomError to an ErrorResponse: NoInternet keeps its own response, and every other error
 * becomes NotChanged wrapping itself.
 */
package app.errors2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet

fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
  is NoInternet -> ErrorResponse.NoInternet(this)
  else -> UseCaseError.NotChanged(this)
}

/*
 * Repository-layer error that carries an underlying cause as an ErrorResponse.
 */
package app.network.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RepositoryError : ErrorResponse() {
    class WrappedError(override val cause: Throwable?) : RepositoryError()
}

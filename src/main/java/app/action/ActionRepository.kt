/*
 * Performs an action given as a string and emits, asynchronously, a Boolean result or an
 * ErrorResponse failure.
 */
package app.action

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface ActionRepository {
    fun performAction(action: String): Single<Result<Boolean, ErrorResponse>>
}

/*
 * Declares a contract that fetches concierge status and returns one asynchronous Result, with the
 * success value converted to a caller-chosen class.
 */
package app.concierge

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.usecases.getconciergestatus.GetConciergeStatusInput
import kotlin.reflect.KClass

interface ConciergeStatusUseCase {
    fun <T : Any> execute(input: GetConciergeStatusInput, type: KClass<T>): Single<Result<T, ErrorResponse>>
}

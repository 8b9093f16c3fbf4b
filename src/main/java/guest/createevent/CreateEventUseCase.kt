/*
 * Creates an event from a title and two feature flags, emitting one Result: an Int on success or
 * an ErrorResponse failure.
 */
package guest.createevent

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface CreateEventUseCase {
    operator fun invoke(
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean,
    ): Single<Result<Int, ErrorResponse>>
}

package guest.fetch

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface GuestEventConvertUseCase {
    /**
     * Converts the export data into the requested type and returns the outcome as a Result.
     */
    fun <T : Any> fetchEvents(type: KClass<T>): Single<Result<T, ErrorResponse>>
}

package guest.events.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import guest.repository.GuestEventRepository

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

class GuestEventDataSourceImpl(
    private val repository: GuestEventRepository
) : GuestEventDataSource, Converter {

    override fun <T : Any> fetchEventData(
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // The error fallback comes before map, so a stream error also passes through convertResult
        // and ends as ExceptionError.
        return repository.createTable(
            eventId,
            name,
            type,
            size,
            customType
        ).onErrorResumeNext {
            // A stream error becomes an unexpected failure result
            Single.just(Failure(Unexpected(cause = it)))
        }.map {
            it.convertResult(typeClass)
        }
    }

    private fun <T : Any> Result<*, CustomError>.convertResult(typeClass: KClass<T>): Result<T, ErrorResponse> {
        return when (this) {
            is Success -> {
                // A value that cannot be converted becomes a Failure result instead of an error in
                // the stream.
                try {
                    val result: T = value!!.convert(typeClass)
                    Success(result)
                } catch (e: Exception) {
                    Failure(UseCaseError.ExceptionError(e))
                }
            }
            is Failure -> Failure(error.toUseCaseError())
        }
    }

    /**
     * Every CustomError maps to ExceptionError, so its specific kind is kept only as the cause.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return UseCaseError.ExceptionError(this)
    }
}

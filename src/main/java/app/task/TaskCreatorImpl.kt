package app.task

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import app.repository.TaskRepository

import p20.d_2

import t00.t_2

class TaskCreatorImpl(
    private val repository: TaskRepository,
) : TaskCreator,
    Converter {
    private fun toErrorResponse(error: CustomError): ErrorResponse = CreationError.NotCreated(error)

    /**
     * Thrown errors become Unexpected, unlike repository and conversion failures, which become
     * NotCreated.
     */
    private fun <T> unexpectedFailure(error: Throwable): t_2<Result<T, ErrorResponse>> =
        t_2.i(Failure(Unexpected(cause = error)))

    override fun <T> createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
        type: d_2<T>,
    ): t_2<Result<T, ErrorResponse>> =
        repository
            .createTask(title, description, date, period, category)
            .l { unexpectedFailure(it) }
            .j { result ->
                when (result) {
                    is Success -> {
                        // A conversion exception becomes NotCreated with that exception as cause,
                        // instead of propagating out of the stream.
                        try {
                            Success(convert(result.value, type))
                        } catch (e: Exception) {
                            Failure(CreationError.NotCreated(e))
                        }
                    }

                    is Failure -> Failure(toErrorResponse(result.error as CustomError))
                }
            }
}

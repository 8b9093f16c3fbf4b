package app.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import p20.d_2
import repository.TaskDataRepository
import t00.t_2

class TaskRepositoryImpl(
    private val repository: TaskDataRepository
) : TaskRepository, Converter {

    /**
     * Each outcome is a Result. Throwables given to the handler become Failure(Unexpected),
     * repository failures and conversion errors become NotFound.
     */
    override fun <T : Any> fetchTask(taskId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>> {
        return repository.fetchTask(taskId)
            .l { t_2.i(Failure(Unexpected(cause = it))) }
            .j { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        // Any Exception from convert becomes NotFound carrying that exception.
                        Success(convert(input = result.value, type = type))
                    } catch (e: Exception) {
                        Failure(error = ServiceError.NotFound(e))
                    }
                }
            }
    }

    /**
     * The when has only an else branch, so every CustomError becomes NotFound and keeps its cause.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            else -> ServiceError.NotFound(cause = cause)
        }
    }
}

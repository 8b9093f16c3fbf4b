package remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import p20.d_2
import remote.LinkError.NotLinked
import t00.t_2
import tasks.TaskDataSource

class TaskRepositoryImpl(
    private val repository: TaskDataSource
) : TaskRepository, Converter {

    /**
     * Every CustomError from the data source becomes NotLinked, keeping it as the cause.
     */
    private fun toUseCaseError(failure: CustomError): ErrorResponse = NotLinked(failure)

    override fun <T> fetchTask(
        taskId: Int,
        categoryId: Int,
        type: d_2<T>
    ): t_2<Result<T, ErrorResponse?>> =
        repository.getTask(
            taskId = taskId,
            categoryId = categoryId
        )
            .l {
                // An error from getTask is replaced by a Failure wrapping Unexpected.
                t_2.i(Failure<CustomError>(Unexpected(error = it)))
            }
            .j { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> {
                        // Any Exception thrown while converting yields NotLinked with that
                        // exception as cause instead of propagating.
                        val converted: Result<T, ErrorResponse> = try {
                            Success(convert(result.value, type))
                        } catch (ex: Exception) {
                            Failure(NotLinked(ex))
                        }
                        converted
                    }
                }
            }
}

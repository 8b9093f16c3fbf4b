/*
 * Loads a task from the data source and turns every outcome into a Result, so failed loads and
 * conversions arrive as values, not stream errors. Failures are rewrapped as NotLinked, and
 * successes are converted to the requested class.
 */
package remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import remote.LinkError.NotLinked
import io.reactivex.rxjava3.core.Single
import repository.TaskDataSource

class TaskRepositoryImpl(
    private val repository: TaskDataSource
) : TaskRepository, Converter {

    /**
     * Every CustomError is wrapped the same way, including the Unexpected built below.
     */
    private fun toUseCaseError(failure: CustomError): ErrorResponse = NotLinked(failure)

    override fun <T : Any> fetchTask(
        taskId: Int,
        categoryId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse?>> =
        repository.getTaskByCategory(
            taskId = taskId,
            categoryId = categoryId
        )
            .onErrorResumeNext {
                // Turns a thrown stream error into an ordinary Failure so the map below handles it
                // like any other.
                Single.just(Failure<CustomError>(Unexpected(cause = it)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> {
                        // A value that cannot be converted to type yields a NotLinked failure
                        // instead of an error on the stream.
                        val converted: Result<T, ErrorResponse> = try {
                            Success(result.value.convert(type))
                        } catch (ex: Exception) {
                            Failure(NotLinked(ex))
                        }
                        converted
                    }
                }
            }
}

/*
 * Contract for loading one task by id and category, converted to the caller's requested class and
 * wrapped in a Result.
 */
package remote

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface TaskRepository {

    fun <T : Any> fetchTask(
        taskId: Int,
        categoryId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse?>>
}

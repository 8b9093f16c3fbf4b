/*
 * Declares an asynchronous fetch of one budget task by budget and task id, converted to a
 * caller-chosen type and wrapped in a Result.
 */
package budget2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

public interface BudgetTaskSource {

    public fun <T : Any> fetchBudgetTask(
        budgetId: Int,
        taskId: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}

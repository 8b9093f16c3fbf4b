package budget2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

public interface BudgetTaskSource {

    /**
     * The raw result is converted into the caller's type T; failures come back as ErrorResponse.
     */
    public fun <T : Any> fetchBudgetTask(
        budgetId: Int,
        taskId: Int,
        type: d_2<T>,
    ): t_2<Result<T, ErrorResponse>>
}

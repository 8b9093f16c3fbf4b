/*
 * Contract for loading deals and opting into deals by id, each emitting one Single of a Result.
 */
package deals

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import app.deals.remote.Deal2
import io.reactivex.rxjava3.core.Single

interface DealsRepository {
    fun getDeals(): Single<Result<Deal2, CustomError>>
    fun optInDeals(dealIds: List<Int>): Single<Result<Any, CustomError>>

}

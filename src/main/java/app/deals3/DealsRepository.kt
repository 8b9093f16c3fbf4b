/*
 * Declares loading deals and processing a list of deal ids. Each call answers once with a Result
 * holding either data or a CustomError.
 */
package app.deals3

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity

import io.reactivex.rxjava3.core.Single

interface DealsRepository {
    fun getDeals(): Single<Result<DealsResponseEntity, CustomError>>
    fun processDeals(dealIds: List<Int>): Single<Result<Any, CustomError>>
}

package app.deals3

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity

import t00.t_2

interface DealsRepository {
    /**
     * Failures come back as CustomError values inside the Result.
     */
    fun getDeals(): t_2<Result<DealsResponseEntity, CustomError>>
    fun processDeals(dealIds: List<Int>): t_2<Result<Any, CustomError>>
}

package app.deals2

import app.deals.DealsEntity
import app.deals.toDealsEntity

import net.wellavik.data.network.models.homescreen.DealsData
import net.wellavik.data.network.response.DefaultResponse

import q10.a_2

import service.UserProvider

import t00.s_2
import t00.t_2

class DealsRepositoryImpl(
    private val dealsService: UserProvider,
) : DealsRepository {

    /**
     * Created on first use, then shared by every call on this repository.
     */
    private val ioScheduler by lazy { ioScheduler() }

    override fun markDealsSeen(vararg dealId: Int): t_2<Boolean> {
        // With no ids, an empty list is still passed to the service.
        return dealsService.markDealsSeen(dealId.toList())
            .r(ioScheduler)
            .j(::isSuccess)
    }

    override fun source(): t_2<DealsEntity> {
        return dealsService.getDeals()
            .r(ioScheduler)
            .j(::toDeal)
    }

    private fun toDeal(dealData: DealsData): DealsEntity {
        return dealData.toDealsEntity()
    }

    private fun isSuccess(response: DefaultResponse): Boolean {
        // Any non-null error means failure, whatever else the response holds.
        return response.error == null
    }

    private fun ioScheduler(): s_2 {
        return a_2.b()
    }
}

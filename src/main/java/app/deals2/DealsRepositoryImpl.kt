/*
 * Follows the same flow as the single-deal repository, but marks several deals at once. The vararg
 * ids become one list for a single service call. Each call runs on the RxJava io scheduler, and
 * responses map either to DealsEntity or to a Boolean taken from the error field.
 */
package app.deals2

import app.deals.DealsEntity
import app.deals.toDealsEntity

import net.wellavik.data.network.models.homescreen.DealsData
import net.wellavik.data.network.response.DefaultResponse

import io.reactivex.rxjava3.schedulers.Schedulers

import service.UserProvider

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

class DealsRepositoryImpl(
    private val dealsService: UserProvider,
) : DealsRepository {

    private val ioScheduler by lazy { ioScheduler() }

    override fun markDealsSeen(vararg dealId: Int): Single<Boolean> {
        // With no ids the list is empty, and it is still sent to the service.
        return dealsService.markDealsSeen(dealId.toList())
            .subscribeOn(ioScheduler)
            .map(::isSuccess)
    }

    override fun source(): Single<DealsEntity> {
        return dealsService.getDeals()
            .subscribeOn(ioScheduler)
            .map(::toDeal)
    }

    private fun toDeal(dealData: DealsData): DealsEntity {
        return dealData.toDealsEntity()
    }

    private fun isSuccess(response: DefaultResponse): Boolean {
        return response.error == null
    }

    private fun ioScheduler(): Scheduler {
        return Schedulers.io()
    }
}

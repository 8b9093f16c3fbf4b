/*
 * Fetches deals and marks a single deal seen through the UserProvider service, subscribing each
 * call on the RxJava io scheduler. Deal responses are converted with toDealsEntity.
 */
package app.deals2

import app.deals.DealsEntity
import app.deals.toDealsEntity
import net.wellavik.data.network.response.DefaultResponse

import io.reactivex.rxjava3.schedulers.Schedulers

import service.UserProvider

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single

class DealRepositoryImpl(
    private val dealsService: UserProvider
): DealRepository {

    private val ioScheduler by lazy { ioScheduler() }

    override fun markDealSeen(dealId: Int): Single<Boolean> {
        return dealsService.markDealSeen(dealId)
            .subscribeOn(ioScheduler)
            .map(::isSuccess)
    }

    override fun source(): Single<DealsEntity> {
        return dealsService.getDeals()
            .subscribeOn(ioScheduler)
            .map { it.toDealsEntity() }
    }

    /**
     * A non-null error becomes false, so the Single emits a value instead of failing.
     */
    private fun isSuccess(response: DefaultResponse) = response.error == null

    private fun ioScheduler(): Scheduler {
        return Schedulers.io()
    }
}

/*
 * Declares a DealsEntity value source that can also mark one deal seen.
 */
package app.deals2

import app.deals.DealsEntity

import common.source.ValueSource

import io.reactivex.rxjava3.core.Single

interface DealRepository: ValueSource<DealsEntity> {
    fun markDealSeen(dealId: Int): Single<Boolean>
}

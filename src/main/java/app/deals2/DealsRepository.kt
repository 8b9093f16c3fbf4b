/*
 * Declares a DealsEntity value source that can mark several deals seen in one call.
 */
package app.deals2

import app.deals.DealsEntity

import common.source.ValueSource

import io.reactivex.rxjava3.core.Single

interface DealsRepository: ValueSource<DealsEntity> {
    fun markDealsSeen(vararg dealId: Int): Single<Boolean>
}

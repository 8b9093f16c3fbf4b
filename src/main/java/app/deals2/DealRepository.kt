package app.deals2

import app.deals.DealsEntity

import common.source.ValueSource

import t00.t_2

interface DealRepository: ValueSource<DealsEntity> {
    /**
     * Marks one deal seen; the Boolean reports whether the request succeeded.
     */
    fun markDealSeen(dealId: Int): t_2<Boolean>
}

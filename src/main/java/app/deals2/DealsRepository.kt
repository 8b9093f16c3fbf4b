package app.deals2

import app.deals.DealsEntity

import common.source.ValueSource

import t00.t_2

interface DealsRepository: ValueSource<DealsEntity> {
    /**
     * Marks any number of deals seen in one request; the Boolean reports success.
     */
    fun markDealsSeen(vararg dealId: Int): t_2<Boolean>
}

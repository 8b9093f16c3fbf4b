/*
 * Vendor recommendation access: the ValueSource default plus a lookup keyed by thumb and category
 * ids.
 */
package app.recommended

import common.source.ValueSource
import io.reactivex.rxjava3.core.Single
import app.vendor2.RecommendedVendorEntity

interface RecommendedVendorRepository : ValueSource<RecommendedVendorEntity> {

    fun loadRecommended(thumbId: String, categoryId: String): Single<RecommendedVendorEntity>

}
